/*
 * Fills a list of book cards from string maps, one map per row, and reuses row views through a
 * ViewHolder stored as the view's tag. Each row shows the book name, its level count, a progress
 * bar of worked words against total words, the accumulated grade and a status icon chosen by
 * M_UPD. The card whose M_ID equals MainActivity.book_no gets the wgreen1 background and every
 * other card gets wgreen. Numbers are parsed inside a try block, so a malformed value is logged
 * and the remaining steps for that row are skipped.
 */
package com.evdanix.eng2000_words;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.HashMap;
import java.util.List;

public class Binder_books extends BaseAdapter {
    Drawable draw;
    /**
     * Holds the holder of whichever row is being bound and is reassigned on every getView call, so
     * it carries no per-row state.
     */
    ViewHolder holder;
    ImageView thumb_image;
    MainActivity mActv;

    /**
     * getView reads M_UPD, M_NM, M_LEVS, M_WRD, M_WRD_P, M_SCR and M_ID from each map, and
     * getCount returns the list size.
     */
    List<HashMap<String, String>> DataColl;
    LayoutInflater inflater;

    public Binder_books() {

    }

    public Binder_books(MainActivity mActv, List<HashMap<String, String>> bindColl) {
        try {
            this.DataColl = bindColl;
            this.mActv = mActv;
            inflater = (LayoutInflater) mActv.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        } catch (Exception e) {
            Log.e("Binder_books err", e.toString());
        }
    }

    @Override
    public int getCount() {
        return DataColl.size();
    }

    /**
     * Item data is not exposed here: callers get null and id 0, and getView reads DataColl
     * directly.
     */
    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(final int varposition, View convertView, ViewGroup parent) {
        // Both language branches inflate the same book_list layout. Fonts are applied only when a
        // view is created, not when it is reused.
        if (convertView == null) {
            if (mActv.lng.equalsIgnoreCase("ar")) {
                convertView = inflater.inflate(R.layout.book_list, null);

            } else{
                convertView = inflater.inflate(R.layout.book_list, null);

            }

            holder = new ViewHolder();

            holder.crd = (CardView) convertView.findViewById(R.id.crd);
            Globalvar.overrideFonts(mActv, holder.crd, 1, mActv.lng);

            holder.lb2 = (TextView) convertView.findViewById(R.id.LbT2);
            holder.tvNm = (TextView) convertView.findViewById(R.id.LbT1);
            holder.lb3 = (TextView) convertView.findViewById(R.id.LbT3);
            holder.tvImg = (ImageView) convertView.findViewById(R.id.img_play);

            holder.imgRef = (ImageView) convertView.findViewById(R.id.img_ntf);

            holder.prg1 = convertView.findViewById(R.id.progressBar);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();


        // Clearing the icon first matters because a recycled row can still show the previous
        // book's icon. The tag holds the one-based position.
        holder.imgRef.setImageResource(0);
        holder.imgRef.setTag(varposition + 1);

        // M_UPD "1" shows the refresh icon with a click handler, "2" shows the tick and "0" shows
        // no icon. Any other value leaves the icon cleared.
        if (DataColl.get(varposition).get("M_UPD").equalsIgnoreCase("1")) {
            holder.imgRef.setImageResource(R.drawable.ref2);
            holder.imgRef.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks up from the icon to the row's LinearLayout and then the ListView. This
                    // depends on that exact nesting in book_list, and any other nesting throws
                    // ClassCastException.
                    View par = (View) v.getParent();
                    LinearLayout par1 = (LinearLayout) par.getParent();
                    ListView par2 = (ListView) par1.getParent();
                    TextView bk = (TextView) par1.findViewById(R.id.LbT1);
                    par2.getPositionForView(par);


                }
            });
        } else if (DataColl.get(varposition).get("M_UPD").equalsIgnoreCase("2")) {
            holder.imgRef.setImageResource(R.drawable.correct);
        } else if (DataColl.get(varposition).get("M_UPD").equalsIgnoreCase("0")) {
            holder.imgRef.setImageResource(0);
        }

        try {

            holder.crd.setVisibility(View.VISIBLE);
            holder.tvNm.setText(DataColl.get(varposition).get("M_NM"));
            holder.tvNm.setTag(varposition);

            holder.lb2.setText(mActv.getString(R.string.levs_no) + ": " + DataColl.get(varposition).get("M_LEVS"));
            holder.lb2.setTag(DataColl.get(varposition).get("M_LEVS"));
            // The bar's maximum is the word total and its progress is the worked words, so M_WRD
            // "120" with M_WRD_P "30" fills a quarter.
            int cnt_grd = Integer.parseInt(DataColl.get(varposition).get("M_WRD"));
            int prc_wrd = Integer.parseInt(DataColl.get(varposition).get("M_WRD_P"));

            holder.prg1.setMax(cnt_grd);
            holder.prg1.setProgress(prc_wrd);
            holder.lb3.setText(mActv.getString(R.string.words) + ": " + cnt_grd + "  -  "
                    + mActv.getString(R.string.accm_grd) + ": " + DataColl.get(varposition).get("M_SCR"));

            int book_id = Integer.parseInt(DataColl.get(varposition).get("M_ID"));
            // Compares with the selected book number to highlight the current book.
            if (MainActivity.book_no == book_id ) holder.crd.setCardBackgroundColor(mActv.getResources().getColor(R.color.wgreen1));
            else holder.crd.setCardBackgroundColor(mActv.getResources().getColor(R.color.wgreen));

        } catch (Exception e) {
            Log.e("Binder_books err", e.toString());
        }
        return convertView;
    }

    static class ViewHolder {
        CardView crd;
        TextView tvNm;
        TextView lb2;
        TextView lb3;
        ImageView tvImg;
        ProgressBar prg1;
        ImageView imgRef;

    }
}
