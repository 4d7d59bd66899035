/*
 * Builds a custom support action bar with two titles and up to two image buttons from an
 * ActionBarData, all inside the constructor. It first optionally sets the custom layout and its
 * background, then fills both title views. Next it wires each button's icon, background and click
 * command from the matching ActionData. Last, it switches the bar to custom-view display and shows
 * it. Each button is set up in its own try block, so a missing second action leaves only that
 * button unset.
 */
package com.selvirix.pdc.actionbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvirix.pdc.AssetSmallBitmapMemoryCache;
import com.selvirix.pdc.R;
import com.selvirix.pdc.util.LayoutUtil;

public class ActionBarT2A2 {

    public ActionBarT2A2(AppCompatActivity activity, final ActionBarData actionBarData, boolean needToAddResourceView) throws Exception {

        final Typeface font = LayoutUtil.getRegularFont(activity);

        android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();

        //CONFIGURO LAYOUT
        if (needToAddResourceView) {
            // When false, the caller has already placed a custom view and it is reused; every
            // findViewById below assumes a custom view exists.
            actionBar.setCustomView(actionBarData.layoutResId);
            LayoutUtil.setBackgroundToView(activity, actionBar.getCustomView(), actionBarData.bgActionBarResId);
        }

        try {
            // Zeroing the Toolbar's content insets lets the custom view span the full bar width;
            // any failure here, such as a parent that is not a Toolbar, is ignored.
            Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
            parent.setContentInsetsAbsolute(0, 0);
        } catch (Exception ignored) {
        }

        //TITLE 1

        TextView textViewTitle1 = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title_1);
        textViewTitle1.setTypeface(font);
        // The titles are not guarded like the buttons, so texts needs at least two entries or the
        // constructor throws.
        textViewTitle1.setText(actionBarData.texts[0]);

        //TITLE 2

        TextView textViewTitle2 = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title_2);
        textViewTitle2.setTypeface(font);
        textViewTitle2.setText(actionBarData.texts[1]);

        //BUTTON 1

        try {
            // An actionsData array with fewer entries, a missing view or a bitmap load error is
            // swallowed, and the button keeps whatever was set before the failure.
            final ActionData actionData1 = actionBarData.actionsData[0];

            ImageView buttonLeft = (ImageView) actionBar.getCustomView().findViewById(R.id.actionbar_button_left);
            buttonLeft.setImageBitmap(getActionDataBitmap(activity, actionData1));
            LayoutUtil.setBackgroundToView(activity, buttonLeft, actionBarData.bgActionBarButtonResId);

            buttonLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionData1.command.execute();
                }
            });

            // INVISIBLE, unlike GONE, keeps the button's space in the layout, so a later
            // setVisibility can reveal it in place.
            if (!actionData1.initiallyVisible) {
                buttonLeft.setVisibility(View.INVISIBLE);
            }

        } catch (Exception ignored) {

        }

        //BUTTON 2

        try {
            // Same guarded setup for the right button at index 1; with a one-element actionsData
            // only the left button is configured.
            final ActionData actionData2 = actionBarData.actionsData[1];

            ImageView buttonRight = (ImageView) actionBar.getCustomView().findViewById(R.id.actionbar_button_right);
            buttonRight.setImageBitmap(getActionDataBitmap(activity, actionData2));
            LayoutUtil.setBackgroundToView(activity, buttonRight, actionBarData.bgActionBarButtonResId);

            buttonRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionData2.command.execute();
                }
            });

            if (!actionData2.initiallyVisible) {
                buttonRight.setVisibility(View.INVISIBLE);
            }

        } catch (Exception ignored) {

        }

        //MOSTRAR BARRA

        actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.show();

    }

    /**
     * Loads the icon as a square bitmap sized by the action bar icon dimension, through the shared
     * small-bitmap memory cache.
     */
    private Bitmap getActionDataBitmap(Context context, ActionData actionData) throws Exception {
        return AssetSmallBitmapMemoryCache.getBitmapSquare(context, R.dimen.asset_dim_icon_actionbar, actionData.assetNameResourceId);
    }
}
