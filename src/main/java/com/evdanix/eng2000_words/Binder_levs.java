/*
 * Fills a list of level cards for a book from string maps, one map per row, and reuses row views
 * through a ViewHolder stored as the tag. Each row shows the level name, word count, grade, a
 * progress bar of passed words against the total, and a lock or status icon. The card whose M_ID
 * equals MainActivity.lev_no is highlighted. An edit button, visible only when book_id is 196,
 * sends the row's name and level id to the fragment's edtMyLev. Malformed numbers are caught and
 * logged, and the remaining steps for that row are skipped.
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

public class Binder_levs extends BaseAdapter {
    private static String TAG = "Binder_levs";
    Drawable draw;
    ViewHolder holder;
    ImageView thumb_image;
    MainActivity mActv;
    /**
     * Receives the edit requests raised by each row's edit button.
     */
    FrgBrsBookLevs Fra;
    /**
     * Starts at 0 and is package-visible, so the edit button stays hidden unless a caller sets
     * this to 196.
     */
    int book_id=0;
    List<HashMap<String, String>> DataColl;
    LayoutInflater inflater;

    public Binder_levs() {

    }

    public Binder_levs(MainActivity mActv, FrgBrsBookLevs Fra, List<HashMap<String, String>> bindColl) {
        try {
            this.DataColl = bindColl;
            this.Fra = Fra;

            this.mActv = mActv;
            inflater = (LayoutInflater) mActv.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        } catch (Exception e) {
            Log.e("Binder_levs err", e.toString());
        }
    }

    @Override
    public int getCount() {
        return DataColl.size();
    }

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
        if (convertView == null) {
            // Both language branches inflate lev_list. Fonts are applied only when a view is
            // created.
            if (mActv.lng.equalsIgnoreCase("ar")) {
                convertView = inflater.inflate(R.layout.lev_list, null);

            } else {
                convertView = inflater.inflate(R.layout.lev_list, null);

            }

            holder = new ViewHolder();

            holder.crd = (CardView) convertView.findViewById(R.id.crd);
            Globalvar.overrideFonts(mActv, holder.crd, 1, mActv.lng);

            holder.lb2 = (TextView) convertView.findViewById(R.id.LbT2);
            holder.tvNm = (TextView) convertView.findViewById(R.id.LbT1);
            holder.tvImg = (ImageView) convertView.findViewById(R.id.img_play);
            holder.img_edt = (ImageView) convertView.findViewById(R.id.btn_edt);
            holder.prg1 = convertView.findViewById(R.id.progressBar);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();


        try {

            holder.crd.setVisibility(View.VISIBLE);
            holder.tvNm.setText(DataColl.get(varposition).get("M_NM"));
            // The level id stored as the name's tag is what the edit handler later passes to
            // edtMyLev.
            holder.tvNm.setTag(DataColl.get(varposition).get("M_ID"));

            holder.lb2.setText(mActv.getString(R.string.words) + ": " + DataColl.get(varposition).get("M_VCB")
                    + "  -  " + mActv.getString(R.string.grd) + " : " + DataColl.get(varposition).get("M_GRD"));


            // The bar's maximum is remaining plus passed, so M_V_RM 6 and M_V_PS 4 give a maximum
            // of 10 and progress of 4.
            int gr_rem = Integer.parseInt(DataColl.get(varposition).get("M_V_RM"));
            int gr_prc = Integer.parseInt(DataColl.get(varposition).get("M_V_PS"));
            holder.prg1.setMax(gr_rem + gr_prc);
            holder.prg1.setProgress(gr_prc);

            if(book_id==196) holder.img_edt.setVisibility(View.VISIBLE);
            else holder.img_edt.setVisibility(View.INVISIBLE);

            // A new listener is set on every bind, so a recycled row does not keep the previous
            // level's handler.
            holder.img_edt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Finds the row by walking parents from the button and expects a LinearLayout
                    // inside the ListView. The name and id are read from that row's LbT1 rather
                    // than from varposition.
                    View par = (View) v.getParent();
                    LinearLayout par1 = (LinearLayout) par.getParent();
                    ListView par2 = (ListView) par1.getParent();
                    TextView LbT1 = (TextView) par1.findViewById(R.id.LbT1);

                    par2.getPositionForView(par);
                    Fra.edtMyLev(LbT1.getText().toString(),LbT1.getTag().toString());

                }
            });

            holder.tvImg.setTag(DataColl.get(varposition).get("M_LCK"));
            // M_LCK "1" shows the lock. Otherwise a level with nothing remaining and some words
            // passed shows abc3, and every other case, including both counts at zero, shows abc2.
            if (DataColl.get(varposition).get("M_LCK").equalsIgnoreCase("1")) {
                holder.tvImg.setImageResource(R.drawable.lock_yellow);
            } else {
                if (gr_rem == 0 && gr_prc!=0)
                    holder.tvImg.setImageResource(R.drawable.abc3);
                else
                    holder.tvImg.setImageResource(R.drawable.abc2);

            }


            int lev_id = Integer.parseInt(DataColl.get(varposition).get("M_ID"));
            Log.d(TAG, "getView dd ,lev_no: "+lev_id + ", "+MainActivity.lev_no);
            // Highlights the level whose id matches the selected level number.
            if (MainActivity.lev_no== lev_id) holder.crd.setCardBackgroundColor(mActv.getResources().getColor(R.color.wgreen1));
            else holder.crd.setCardBackgroundColor(mActv.getResources().getColor(R.color.wgreen));


        } catch (Exception e) {
            Log.e("Binder_levs err", e.toString());
        }


        return convertView;
    }

    static class ViewHolder {
        CardView crd;
        TextView tvNm;
        TextView lb2;
        View tv1;
        ImageView tvImg;
        ImageView img_edt;
        ProgressBar prg1;

    }
}
