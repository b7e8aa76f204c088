/*
 * Shows the music videos of one band or singer and opens a tapped one in a viewer. onCreate reads
 * the company, band and singer extras, parses the bundled videolist.xml, and for each matching
 * video element starts a ReadMVInformation task. Each task fetches that video's metadata feed over
 * HTTP for a title and thumbnail URL, then on the main thread appends a Video to list_video and a
 * row to adapter, so the two stay parallel by index. Rows appear in the order the tasks finish,
 * not document order. A click builds a watch URL from the stored link and fires ACTION_VIEW.
 */
package com.talderel.kpopmv;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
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
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MvViewActivity extends GDListActivity {

	/**
	 * Parallel to the adapter rows: every onPostExecute adds one entry here and one row there, so
	 * a row position indexes this list.
	 */
	ArrayList<Video> list_video = new ArrayList<Video>();	

	String companyName;
	String bandName;
	String singerName;
	ItemAdapter adapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);    	    	
		getGDActionBar().setType(ActionBar.Type.Normal);        
		companyName = getIntent().getStringExtra("companyName");
		bandName = getIntent().getStringExtra("bandName");
		singerName = getIntent().getStringExtra("singerName");

		AssetManager assetManager = getAssets();        
		InputStream inputStream = null;
		try {
			inputStream = assetManager.open("videolist.xml");
		} catch (IOException e) {			
			Log.e("tag", e.getMessage());
		}	

		ParseXml(inputStream);

		// Tasks were started inside ParseXml before this line, but their onPostExecute runs on the
		// main thread, which is still busy in onCreate, so adapter is assigned before any result
		// is added.
		adapter = new ItemAdapter(this);
		setListAdapter(adapter);
	}

	/**
	 * Opens an HTTP connection with a User-agent header and decodes the response body into a
	 * Bitmap; decodeStream gives null when the body is not an image.
	 */
	private Bitmap drawable_from_url(String url) throws MalformedURLException, IOException {
		HttpURLConnection connection=(HttpURLConnection)new URL(url).openConnection();
		connection.setRequestProperty("User-agent","Mozilla/4.0");
		connection.connect();        
		InputStream input = connection.getInputStream();
		return BitmapFactory.decodeStream(input);
	}	

	private void ParseXml(InputStream in){
		try {//Using factory get an instance of document builder                                                               
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();                
			DocumentBuilder db = dbf.newDocumentBuilder();                
			//parse using builder to get DOM representation of the XML file                                                             
			Document dom = db.parse(in);                          
			in.close();
			
			Element docEle = dom.getDocumentElement();
			
			NodeList nl = docEle.getElementsByTagName("company");
			if (nl != null && nl.getLength() > 0) {
				for (int i = 0 ; i < nl.getLength();i++) {
					Element e_company = (Element)nl.item(i);
					if (e_company.getAttribute("name").equals(this.companyName)) {
						// Parse band video list
						if (bandName != null && !bandName.equals("")) {
							NodeList nlBand = e_company.getElementsByTagName("band");
							if (nlBand != null && nlBand.getLength() > 0) {
								for (int iBand = 0; iBand < nlBand.getLength(); iBand ++) {
									Element e_band = (Element)nlBand.item(iBand);
									// The first band with a matching name supplies the videos; the
									// break skips any later duplicate.
									if (e_band.getAttribute("name").equals(bandName)) {
										NodeList nlVideo = e_band.getElementsByTagName("video");
										getVideoList(nlVideo);
										break;
									}
								}
							}
						}

						// Parse singer video list
						if (singerName != null && !singerName.equals("")) {
							NodeList nlSinger = e_company.getElementsByTagName("singer");
							if (nlSinger != null && nlSinger.getLength() > 0) {
								for (int iSinger = 0; iSinger < nlSinger.getLength(); iSinger ++) {
									Element e_singer = (Element)nlSinger.item(iSinger);
									if (e_singer.getAttribute("name").equals(singerName)) {
										NodeList nlVideo = e_singer.getElementsByTagName("video");
										getVideoList(nlVideo);
										break;
									}
								}
							}
						}							

						// Stops after the first company whose name matches.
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

	/**
	 * Starts one background task per video element, passing its name attribute cut by getLink.
	 */
	private void getVideoList(NodeList nl) {
		if (nl != null && nl.getLength() > 0) {
			for (int iVideo = 0; iVideo < nl.getLength(); iVideo ++) {
				Element e_video = (Element)nl.item(iVideo);
				new ReadMVInformation().execute(getLink(e_video.getAttribute("name")));
			}
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The stored url was already cut by getLink, and the cut part before the first "list"
		// contains no "list", so cutting again leaves it unchanged.
		String videoLink = this.list_video.get(position).getUrl();
		videoLink = getLink(videoLink);
		videoLink = "http://www.youtube.com/watch?v=" + videoLink;
		startActivity(new Intent(Intent.ACTION_VIEW, 
				Uri.parse(videoLink)));
		Log.i("Video", "Video Playing....");
	}

	/**
	 * Returns the text before the first "list", or the whole string when absent; for example
	 * "XYZlistABC" gives "XYZ".
	 */
	private String getLink(String id) {
		String link = id;
		int iEndOfTheLinkId = id.indexOf("list");
		if (iEndOfTheLinkId >= 0) {
			link = link.substring(0, iEndOfTheLinkId);
		}
		return link;
	} 	

	private class ReadMVInformation extends AsyncTask<String, Void, Video> {
		
		/**
		 * The link this task fetched, kept from doInBackground so onPostExecute can store it in
		 * the Video.
		 */
		String url;
		Video v;

		/**
		 * Builds the feed URL as base + link + "?v=2" and parses the reply only on HTTP 200; any
		 * other code or a caught error returns a Video with no name or image set, while
		 * SAXException reaches doInBackground.
		 */
		private Video readMVInformation(String link) throws SAXException {
			Video mv = new Video();
			HttpURLConnection httpConnection = null;
			try {                

				// The base comes from the kpopmv.feed system property, with the built-in feed
				// address as the default.
				String videoLink = System.getProperty("kpopmv.feed", "https://gdata.youtube.com/feeds/api/videos/") + link + "?v=2";            	
				URL url = new URL(videoLink);

				httpConnection = (HttpURLConnection)url.openConnection();

				int responseCode = httpConnection.getResponseCode();

				if (responseCode == HttpURLConnection.HTTP_OK) {                
					InputStream in = httpConnection.getInputStream();   

					//Using factory get an instance of document builder                                                               
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();                
					DocumentBuilder db = dbf.newDocumentBuilder();                
					//parse using builder to get DOM representation of the XML file                                                             
					Document dom = db.parse(in);      

					Element docEle = dom.getDocumentElement();

					// Get title
					NodeList nl = docEle.getElementsByTagName("title");
					if (nl != null && nl.getLength() > 0) {
						Element e_title = (Element)nl.item(0);                    			
						String title = e_title.getFirstChild().getNodeValue();
						mv.name = title;
					}  

					// Get thumbnail
					NodeList nlMedia = docEle.getElementsByTagName("media:group");
					if (nlMedia != null && nlMedia.getLength() > 0) {

						// Searched from the root rather than the media:group element, so the first
						// thumbnail anywhere in the document is used.
						NodeList nlThumb = docEle.getElementsByTagName("media:thumbnail");
						if (nlThumb != null && nlThumb.getLength() > 0) {

							Element e_thumb = (Element)nlThumb.item(0);
							String thumbnail = e_thumb.getAttribute("url");
							mv.image = thumbnail;
						}

					}
				}
			}
			catch (MalformedURLException e) {				
				e.printStackTrace();
			} catch (IOException e) {                
				e.printStackTrace();
			} catch (ParserConfigurationException e) {                
				e.printStackTrace();
			} finally {
				// Runs on every path, including non-200 replies and caught errors.
				if (httpConnection != null) httpConnection.disconnect();
			}

			return mv;
		}
		
		@Override
		protected void onPostExecute(Video vResult) {
			// Combines the requested link with the fetched name and image; this list entry is what
			// a click on the new row reads.
			Video video = new Video(url, vResult.getName(), vResult.getImage());					
			MvViewActivity.this.list_video.add(video);

			// Resource id 0 with an image URL, so the row's picture comes from the fetched
			// thumbnail address.
			Item item = new ThumbnailItem(vResult.getName(), "", 0, v.getImage());
			MvViewActivity.this.adapter.add(item);
			MvViewActivity.this.adapter.notifyDataSetChanged();			
		}

		@Override
		protected Video doInBackground(String... urls) {
			try {
				// Only the first argument is used; each task handles one link.
				url = urls[0];
				v = readMVInformation(urls[0]);
			} catch (SAXException e) {				
				e.printStackTrace();
				// A blank Video is returned so onPostExecute still adds a row for this link.
				v = new Video();
			}
			
			return v;
		}
		
	}
}
