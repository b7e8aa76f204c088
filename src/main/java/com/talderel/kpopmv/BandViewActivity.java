/*
 * Lists the bands and singers of one company and opens that company's videos for the one tapped.
 * onCreate reads the bundled videolist.xml asset and finds the company element whose name
 * attribute equals the "companyName" intent extra. It copies that company's band and singer
 * entries into two lists and shows them as thumbnail rows, all bands first and then all singers.
 * onListItemClick relies on that same order to map a tapped row back to a band or singer, then
 * starts MvViewActivity with the name and the company.
 */
package com.talderel.kpopmv;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import greendroid.app.GDListActivity;
import greendroid.widget.ActionBar;
import greendroid.widget.ItemAdapter;
import greendroid.widget.item.Item;
import greendroid.widget.item.ThumbnailItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class BandViewActivity extends GDListActivity {
	
	/**
	 * Bands of the matched company, in document order; row i maps to list_bands index i.
	 */
	ArrayList<Band> list_bands = new ArrayList<Band>();
	/**
	 * Singers of the matched company; their rows come after every band row, so a singer's row is
	 * its index plus list_bands.size().
	 */
	ArrayList<Singer> list_singers = new ArrayList<Singer>();
	String companyName;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);               
        getGDActionBar().setType(ActionBar.Type.Normal);        
        // If the extra is absent this is null, and no company name equals null, so both lists stay
        // empty.
        companyName = getIntent().getStringExtra("companyName");
        
        AssetManager assetManager = getAssets();        
        InputStream inputStream = null;
        try {
        	// On failure the stream stays null and only the error message is logged before parsing
        	// is tried.
        	inputStream = assetManager.open("videolist.xml");
		} catch (IOException e) {			
			Log.e("tag", e.getMessage());
		}	               
        
        ParseXml(inputStream);
                
        List<Item> items = new ArrayList<Item>();
        for (Band band : list_bands) {
        	// The image attribute is looked up as a drawable resource name; getIdentifier returns
        	// 0 when no such drawable exists.
        	int ResId = getResources().getIdentifier(band.getImage(), "drawable", getPackageName());
        	items.add(new ThumbnailItem(band.getName(), "", ResId));
        }
        
        for (Singer singer : list_singers) {
        	int ResId = getResources().getIdentifier(singer.getImage(), "drawable", getPackageName());
        	items.add(new ThumbnailItem(singer.getName(), "", ResId));
        }
        
        ItemAdapter adapter = new ItemAdapter(this, items);
        setListAdapter(adapter);
    }
	
	/**
	 * Parses the whole stream into a DOM, closes it, and fills list_bands and list_singers from
	 * the first company whose name matches companyName; parse and IO errors are only printed.
	 */
	private void ParseXml(InputStream in){
    	try {//Using factory get an instance of document builder                                                               
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();                
            DocumentBuilder db = dbf.newDocumentBuilder();                
            //parse using builder to get DOM representation of the XML file                                                             
            Document dom = db.parse(in);                          
            in.close();
        	
        	Element docEle = dom.getDocumentElement();
        	
        	// getElementsByTagName matches descendants at any depth, not only direct children of
        	// the root.
        	NodeList nl = docEle.getElementsByTagName("company");
        	if (nl != null && nl.getLength() > 0) {
        		for (int i = 0 ; i < nl.getLength();i++) {
        			Element e_company = (Element)nl.item(i);
        			if (e_company.getAttribute("name").equals(this.companyName)) {        				
        				// Band elements nested anywhere inside the company element are collected.
        				NodeList nlBand = e_company.getElementsByTagName("band");
        				if (nlBand != null && nlBand.getLength() > 0) {
        					for (int iBand = 0; iBand < nlBand.getLength(); iBand ++) {
        						Element e_band = (Element)nlBand.item(iBand);
        						Band band = new Band();
        						// A missing attribute yields an empty string, not null.
        						band.setName(e_band.getAttribute("name"));
        						band.setImage(e_band.getAttribute("image"));
        						this.list_bands.add(band);
        					}
        				}
        				
        				NodeList nlSinger = e_company.getElementsByTagName("singer");
        				if (nlSinger != null && nlSinger.getLength() > 0) {
        					for (int iSinger = 0; iSinger < nlSinger.getLength(); iSinger ++) {
        						Element e_singer = (Element)nlSinger.item(iSinger);
        						Singer singer = new Singer();
        						singer.setName(e_singer.getAttribute("name"));
        						singer.setImage(e_singer.getAttribute("image"));
        						this.list_singers.add(singer);
        					}
        				}
        				// Only the first company with a matching name is used; later duplicates
        				// are ignored.
        				break;        				
        			}
        		}
        	}
                                                               
         } catch (MalformedURLException e) {				
             e.printStackTrace();
         } catch (IOException e) {                
             e.printStackTrace();
         } catch (ParserConfigurationException e) {                
             e.printStackTrace();
         } catch (SAXException e) {                
             e.printStackTrace();
         } 
    } 
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {		
		Intent viewVideo = new Intent(this, MvViewActivity.class);
		// With 3 bands, position 2 gives 3 <= 3 and picks band index 2, while position 3 falls
		// through and picks singer index 3 - 3 = 0.
		if ((position + 1) <= this.list_bands.size()) {
			String bandName = this.list_bands.get(position).getName();
			viewVideo.putExtra("bandName", bandName);
		}
		else 
		{
			String singerName = this.list_singers.get(position - this.list_bands.size()).getName();
			viewVideo.putExtra("singerName", singerName);
		}
		// Only one of bandName or singerName is set; the company lets MvViewActivity find the same
		// company element again.
		viewVideo.putExtra("companyName", companyName);
		startActivity(viewVideo);
	}
}
