/*
 * Parses every company element of the bundled XML asset with DOM in onCreate, appending each name
 * to list_companies and a thumbnail row to the adapter in the same loop, so both follow document
 * order. onListItemClick depends on that parallel order: the tapped position indexes
 * list_companies to pick the name sent on as the companyName extra.
 */
package com.talderel.kpopmv;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import greendroid.app.GDListActivity;
import greendroid.widget.ItemAdapter;
import greendroid.widget.item.Item;
import greendroid.widget.item.ThumbnailItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The launcher and home screen: lists the companies of the asset videolist.xml. Tapping a row
 * opens BandViewActivity for that company.
 */
public class CompanyViewActivity extends GDListActivity {

	/**
	 * Entry i always matches adapter row i, because a company is never added to one list without
	 * the other.
	 */
	ArrayList<String> list_companies = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<Item> items = new ArrayList<Item>();
		try (InputStream in = getAssets().open("videolist.xml")) {
			NodeList nl = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(in).getElementsByTagName("company");
			for (int i = 0; i < nl.getLength(); i++) {
				Element e_company = (Element)nl.item(i);
				list_companies.add(e_company.getAttribute("name"));
				// getIdentifier returns 0 when no drawable has that name; the row is still added.
				int ResId = getResources().getIdentifier(e_company.getAttribute("image"), "drawable", getPackageName());
				items.add(new ThumbnailItem(e_company.getAttribute("name"), "", ResId));
			}
		} catch (Exception e) {
			// Any failure, such as a missing asset or bad XML, is only logged: rows parsed before
			// it stay, and the adapter is still set, possibly empty.
			Log.e("tag", "videolist.xml", e);
		}
		setListAdapter(new ItemAdapter(this, items));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent viewBands = new Intent(this, BandViewActivity.class);
		viewBands.putExtra("companyName", this.list_companies.get(position));
		startActivity(viewBands);
	}
}
