/*
 * Shows a best-scores ranking as a list, with one row per UserGameScore taken from the fragment
 * arguments. onCreateView builds the action bar, inflates the layout and creates the shared score
 * formatter. initializeComponents then copies the Parcelable array into UserGameScore[] and hands
 * it to ListAdapter. The adapter fills each recycled row with the 1-based position, the user name
 * or a fixed fallback, the formatted score and a country flag, on alternating light and dark
 * backgrounds. Back presses and the action-bar arrow both call onGoBack on the host.
 */
package com.selvirix.pdc.fragment.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvirix.pdc.AssetSmallBitmapMemoryCache;
import com.selvirix.pdc.R;
import com.selvirix.pdc.a.OnCommonActionListener;
import com.selvirix.pdc.actionbar.ActionBarData;
import com.selvirix.pdc.actionbar.ActionBarT1A1;
import com.selvirix.pdc.actionbar.ActionData;
import com.selvirix.pdc.db.entity.game.UserGameScore;
import com.selvirix.pdc.fragment.other.Command;
import com.selvirix.pdc.fragment.other.OnBackPressedDetectedListener;
import com.selvirix.pdc.fragment.other.TransitionArguments;
import com.selvirix.pdc.util.LayoutUtil;
import com.selvirix.pdc.util.Logging;

import java.text.DecimalFormat;
import java.util.Arrays;

public class RankingBestNFragment extends Fragment implements OnBackPressedDetectedListener {

    private static final String TAG = "RankingBestNFragment";
    /**
     * Grouping pattern with no decimals. For example, 1234567 formats as 1,234,567 when the
     * default locale groups with commas.
     */
    private static final String SCORE_NUMBERS_FORMAT = "###,###";
    /**
     * Shown in place of a null user name.
     */
    private static final String USER_NAME_UNKNOWN = "Anónimo";

    private View rootView;

    //Listeners
    private OnCommonActionListener onCommonActionListener;

    /**
     * Read by the inner adapter for every row, so it must be set before the list is filled.
     */
    protected DecimalFormat numberFormatter;

    protected TextView textViewPosition;
    protected TextView textViewUserName;
    protected TextView textViewScore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            createActionBar();

            //Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_game_ranking_best_n, container, false);
            // Created before initializeComponents, because the adapter built there formats scores
            // with it.
            numberFormatter = new DecimalFormat(SCORE_NUMBERS_FORMAT);

            initializeComponents();

        } catch (Exception e) {
            Logging.errorOnCreateView(TAG);
        }

        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Only a host implementing OnCommonActionListener is wired. Otherwise the cast failure
            // is swallowed and the listener stays null.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                onCommonActionListener = (OnCommonActionListener) activity;
            }
        } catch (ClassCastException e) {
        }
    }


    @Override
    public void onBackPressedDetected() {
        onCommonActionListener.onGoBack();
    }


    //##########################
    //UI Initializers
    //##########################

    private void initializeComponents() {
        //Get data (if any)
        // Arguments read back from saved state give a Parcelable[], so the entries are copied.
        Parcelable[] parcelables = getArguments().getParcelableArray(TransitionArguments.RANKING_BEST_N_GAME_SCORES);
        // copyOf throws ArrayStoreException if any element is not a UserGameScore.
        UserGameScore[] gameScores = Arrays.copyOf(parcelables, parcelables.length, UserGameScore[].class);

        // The arguments must hold a non-null array of UserGameScore under "a068". The adapter
        // dereferences it with no null check.
        ListAdapter listAdapter = new ListAdapter(this.getActivity(), gameScores);

        ListView listViewFirstNScores = (ListView) rootView.findViewById(R.id.listview_ranking_best_n);
        listViewFirstNScores.setAdapter(listAdapter);
    }


    private void createActionBar() throws Exception {

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Resources resources = activity.getResources();

        final Command commandBack = new Command() {
            public void execute() {
                onCommonActionListener.onGoBack();
            }
        };

        ActionData actionBack = new ActionData(R.string.asset_navigate_back_arrow_white, commandBack, true);

        ActionBarData actionBarData = new ActionBarData();
        actionBarData.texts = new String[]{resources.getString(R.string.actionbar_title_game_ranking_best)};
        actionBarData.actionsData = new ActionData[]{actionBack};
        actionBarData.layoutResId = R.layout.actionbar_custom_t1_a1;
        actionBarData.bgActionBarResId = R.drawable.background_actionbar_ranking;
        actionBarData.bgActionBarButtonResId = R.drawable.button_actionbar_ranking;

        new ActionBarT1A1(activity, actionBarData, true);
    }


    /**
     * **********************************************************************************
     * List Adapter
     * **********************************************************************************
     */

    public class ListAdapter extends BaseAdapter {

        /**
         * Starts empty, but the constructor replaces it with the caller's array by reference,
         * without a copy.
         */
        private UserGameScore[] gameScores = new UserGameScore[0];

        private Context context;
        private LayoutInflater mLayoutInflater;
        private Typeface boldFont;
        private Typeface regularFont;


        public ListAdapter(Context context, UserGameScore[] gameScores) {
            super();

            this.context = context;
            // The inflater is fetched once here and reused to create rows in getView.
            this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.gameScores = gameScores;

            // Fonts are looked up once per adapter rather than once per row.
            this.boldFont = LayoutUtil.getBoldFont(context);
            this.regularFont = LayoutUtil.getRegularFont(context);

        }


        @Override
        public int getCount() {
            return gameScores.length;
        }


        @Override
        public Object getItem(int position) {
            return gameScores[position];
        }


        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            // Reuses convertView when the list recycles a row. Only new rows are inflated and get
            // a ViewHolder, so every field below must be set on each call.
            View view = convertView;
            if (view == null) {

                view = (RelativeLayout) mLayoutInflater.inflate(R.layout.row_list_game_ranking_best_n, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.textviewPosition = (TextView) view.findViewById(R.id.textview_ranking_best_n_position);
                viewHolder.textviewUserName = (TextView) view.findViewById(R.id.textview_ranking_best_n_user_name);
                viewHolder.textviewScore = (TextView) view.findViewById(R.id.textview_ranking_best_n_score);
                viewHolder.imageviewFlag = (ImageView) view.findViewById(R.id.image_flag_ranking);

                viewHolder.textviewPosition.setTypeface(boldFont);
                viewHolder.textviewUserName.setTypeface(regularFont);
                viewHolder.textviewScore.setTypeface(regularFont);
                viewHolder.imageviewFlag.setScaleType(ImageView.ScaleType.CENTER);

                view.setTag(viewHolder);

            }

            Resources resources = context.getResources();

            // Even positions get the light color and odd positions the dark one: rows 0, 2 and 4
            // are light, rows 1, 3 and 5 are dark. The color is set on every call because recycled
            // rows keep their old color.
            if (position % 2 == 0) {
                view.setBackgroundColor(LayoutUtil.getColor(context, R.color.background_ranking_light));
            } else {
                view.setBackgroundColor(LayoutUtil.getColor(context, R.color.background_ranking_dark));
            }

            // Read back from the tag for both new and recycled rows. The displayed rank is
            // position + 1, so position 0 shows 1.
            viewHolder = (ViewHolder) view.getTag();

            //Position
            viewHolder.textviewPosition.setText(Integer.toString(position + 1));

            //User name
            UserGameScore gameScore = gameScores[position];

            // A null name shows the fallback text; an empty name is shown as it is.
            if (gameScore.userName == null) {
                viewHolder.textviewUserName.setText(USER_NAME_UNKNOWN);
            } else {
                viewHolder.textviewUserName.setText(gameScore.userName);
            }

            //Score
            viewHolder.textviewScore.setText(numberFormatter.format(gameScore.score));

            //Flag (bg)
            viewHolder.imageviewFlag.setScaleType(ImageView.ScaleType.CENTER);

            try {
                // The flag is sized to the width in asset_width_flag_ranking, using the score's
                // countryAssetName as the asset.
                Bitmap flagBitmapFromSvg = AssetSmallBitmapMemoryCache.getBitmapGivenWidthInRes(context, R.dimen.asset_width_flag_ranking, gameScore.countryAssetName);
                viewHolder.imageviewFlag.setImageBitmap(flagBitmapFromSvg);
            } catch (Exception e) {
                ;//DO NOT LOG
                // A recycled row must not keep the previous entry's flag.
                viewHolder.imageviewFlag.setImageBitmap(null);
            }

            return view;
        }


        /**
         * Holds a row's child views, so getView looks them up once per inflated row instead of on
         * every bind.
         */
        class ViewHolder {
            public TextView textviewPosition;
            public TextView textviewUserName;
            public TextView textviewScore;
            public ImageView imageviewFlag;
        }

    }

}
