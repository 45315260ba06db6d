/*
 * Supplies rows to a ListView from a list of string maps, one map per word. getView inflates a row
 * only when no recycled view is given, caches its child views in a ViewHolder stored as the row's
 * tag, and then binds the texts and sets button visibility from the map's fields. Each button
 * listener climbs from the clicked view to the row's LinearLayout, reads the word's tag and texts
 * from it, and hands them to the fragment (edit, delete, example) or to the activity's speech
 * manager. getItem and getItemId return fixed values, so callers get row data only through these
 * listeners.
 */
package com.evdanix.eng2000_words;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class Binder_words extends BaseAdapter {

	/**
	 * Fragment that receives the edit, delete and example actions fired by the row buttons.
	 */
	FrgBrsWords Fra;
	LayoutInflater inflater;
	/**
	 * Each map is one word row; getView reads the keys M_NM, M_ID2, M_NM_A, M_ID, M_STS, M_WNO,
	 * M_MYB and M_BID. The list is kept by reference, so getCount follows the caller's later
	 * changes to it.
	 */
	List<HashMap<String, String>> DataColl;
	/**
	 * Shared field that every getView call overwrites; it only describes the row currently being
	 * bound.
	 */
	ViewHolder holder;
	ImageView thumb_image;
	Drawable draw;
	MainActivity mActv;

	public Binder_words() {

	}

	public Binder_words(MainActivity mActvt,FrgBrsWords F1, List<HashMap<String, String>> d) {
		this.Fra = F1;
		this.DataColl = d;
        mActv = mActvt;
		inflater = (LayoutInflater) mActv
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * DataColl must be set, as the three-argument constructor does, before the list asks for a
	 * count.
	 */
	public int getCount() {
		return DataColl.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// The row's child views are looked up once and stored as the row's tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
            String lng =mActv.lng;
            if (lng.equalsIgnoreCase("ar")) {
                convertView = inflater.inflate(R.layout.word_list, null);
            }
            else
            {
                convertView = inflater.inflate(R.layout.word_list, null);
            }
			
			holder = new ViewHolder();

			holder.rel1 = (RelativeLayout) convertView.findViewById(R.id.rel1);
			holder.rTmp = (LinearLayout) convertView.findViewById(R.id.mn_ly_lst);
			// Applies the activity's font handling to the row container for the current language
			// code.
			Globalvar.overrideFonts(mActv, holder.rTmp,1,mActv.lng);
			holder.lb_en = (TextView) convertView.findViewById(R.id.txt_lb_en);
			holder.lb_ar = (TextView) convertView.findViewById(R.id.txt_lb_ar);
			holder.img_edt = (Button) convertView.findViewById(R.id.btn_edt);
			holder.img_wrg = (Button) convertView.findViewById(R.id.btn_wrg);
			holder.img_done = (Button) convertView.findViewById(R.id.btn_done);
			holder.img_del = (Button) convertView.findViewById(R.id.btn_del);
			holder.img_eg = (Button) convertView.findViewById(R.id.btn_eg);

			convertView.setTag(holder);

		} else
			holder = (ViewHolder) convertView.getTag();

		// The edit button gets a 1-based position tag, so row 0 is tagged 1.
		holder.img_edt.setTag(position + 1);
		// Listeners are attached again on every bind and replace the old ones on a recycled row.
		// They read the word from the row's views, not from position, so they act on whatever the
		// row currently shows.
		holder.img_edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Button, then its parent, then the row LinearLayout: the buttons must sit exactly
                // two levels below that layout in word_list. The word id comes from txt_lb_en's
                // tag, which is set from M_ID2.
                LinearLayout lin = ((LinearLayout) ((View) v.getParent())
                        .getParent());
                TextView mTV = (TextView) lin.findViewById(R.id.txt_lb_en);
                TextView mTV2 = (TextView) lin.findViewById(R.id.txt_lb_ar);
                Fra.edtWord(mTV.getTag().toString(), mTV.getText().toString(), mTV2.getText().toString());
            }
        });

        // tapping the English word speaks it
        holder.lb_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout lin = ((LinearLayout) ((View) v.getParent()).getParent());
                TextView mTV = (TextView) lin.findViewById(R.id.txt_lb_en);

                // Queues the English text for speech through the activity's TTS manager.
                mActv.ttsManager.initQueue(mTV.getText().toString());

            }
        });

        holder.img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout lin = ((LinearLayout) ((View) v.getParent()).getParent());
                TextView mTV = (TextView) lin.findViewById(R.id.txt_lb_en);
                TextView mTV2 = (TextView) lin.findViewById(R.id.txt_lb_ar);
                Fra.delWord(mTV.getTag().toString(), mTV.getText().toString(), mTV2.getText().toString());
            }
        });

        holder.img_eg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout lin = ((LinearLayout) ((View) v.getParent()).getParent());
                TextView mTV = (TextView) lin.findViewById(R.id.txt_lb_en);
                // The row's parent is taken as the ListView, so getPositionForView gives this
                // row's adapter position for show_eg.
                ListView lv = (ListView) lin.getParent();
                int cat_idx = lv.getPositionForView(lin);

                Fra.show_eg(mTV.getText().toString(),cat_idx);

            }
        });

		// A missing key makes the matching get return null, the next call on it throws, and the
		// catch only logs it. For example, a map without M_STS stops binding there, so the done,
		// wrong and delete buttons keep the visibility the recycled row had.
		try {
			holder.lb_en.setText(DataColl.get(position).get("M_NM"));
			holder.lb_en.setTag(DataColl.get(position).get("M_ID2"));
			holder.lb_ar.setText(DataColl.get(position).get("M_NM_A"));
			Integer.parseInt(DataColl.get(position).get("M_ID"));

			Resources res = mActv.getResources();
            holder.rel1.setBackground(res.getDrawable(R.drawable.shape_list2));

            String sts = DataColl.get(position).get("M_STS");
            // A status of "0" hides the done button; INVISIBLE keeps its space, so the row layout
            // does not shift. Any other value shows the button.
            if (sts.equalsIgnoreCase("0")) {
                holder.img_done.setVisibility(View.INVISIBLE);
            } else {
                holder.img_done.setVisibility(View.VISIBLE);
            }

            // The wrong button's label is the M_WNO count, and the button is hidden when that
            // count is "0".
            holder.img_wrg.setText(DataColl.get(position).get("M_WNO"));
            if (DataColl.get(position).get("M_WNO").equalsIgnoreCase("0")) {
                holder.img_wrg.setVisibility(View.INVISIBLE);
            } else {
                holder.img_wrg.setVisibility(View.VISIBLE);
            }

            // The delete button is shown only when M_MYB is not "0".
            if (DataColl.get(position).get("M_MYB").equalsIgnoreCase("0")) {
                holder.img_del.setVisibility(View.INVISIBLE);
            } else {
                holder.img_del.setVisibility(View.VISIBLE);
            }

            DataColl.get(position).get("M_BID").equalsIgnoreCase("317");
		} catch (Exception e) {
			Log.e("Binder_words err", e.toString());
		}

		return convertView;
	}

	/**
	 * Per-row cache of child views, kept as the row view's tag.
	 */
	static class ViewHolder {

		LinearLayout rTmp;
		RelativeLayout rel1;
		TextView lb_en, lb_ar;
		Button img_edt,  img_done, img_del, img_wrg,img_eg;

	}
}
