/*
 * Shows the past tematico blocks passed in the fragment arguments as a tappable list, or a message
 * in place of the list when there are none. onCreateView sets up the custom action bar first, then
 * inflates the layout and fills the list through the inner ListAdapter. All navigation goes
 * through the host activity, cast to OnGameOptionListener in onAttach: the back key and the
 * action-bar arrow both call onGoToTematico, and tapping a row calls onPlayTematicoTrivial for
 * that block with moveHistory true.
 */
package com.selvirix.pdc.fragment.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvirix.pdc.R;
import com.selvirix.pdc.actionbar.ActionBarData;
import com.selvirix.pdc.actionbar.ActionBarT1A1;
import com.selvirix.pdc.actionbar.ActionData;
import com.selvirix.pdc.db.entity.game.PastTematicoTrivialBlock;
import com.selvirix.pdc.fragment.other.Command;
import com.selvirix.pdc.fragment.other.OnBackPressedDetectedListener;
import com.selvirix.pdc.fragment.other.TransitionArguments;
import com.selvirix.pdc.util.LayoutUtil;
import com.selvirix.pdc.util.Logging;

import java.util.Arrays;

public class PastTematicosFragment extends Fragment implements OnBackPressedDetectedListener {

    private static final String TAG = "PastTematicosFragment";

    private View rootView;
    private ListView listViewPastTematicos;
    private TextView textviewNoPastTematicos;
    /**
     * Assigned in onAttach, which runs before onCreateView; the back key, the action-bar arrow and
     * every row tap call through it, so the host activity must implement OnGameOptionListener.
     */
    private OnGameOptionListener onGameOptionListener;
    protected TextView textViewUserName;
    protected TextView textViewScore;
    protected TextView textViewPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any exception from the action bar, inflation or list setup is only logged, and whatever
        // rootView holds is returned; on a new instance that is null if inflation never ran, for
        // example when createActionBar throws.
        try {
            String fragmentTitle =
                    getActivity().getResources().getString(R.string.actionbar_title_tematicos_anteriores);
            createActionBar(fragmentTitle);

            rootView = inflater.inflate(R.layout.fragment_past_tematicos, container, false);
            initializeComponents();
        } catch (Exception e) {
            Logging.errorOnCreateView(TAG);
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not an Activity, or an activity without the interface, leaves the
        // listener unset because the failed cast is ignored.
        if (context instanceof Activity) {
            try {
                onGameOptionListener = (OnGameOptionListener)context;
            } catch (ClassCastException e) {
            }
        }
    }

    @Override
    public void onBackPressedDetected() {
        onGameOptionListener.onGoToTematico();
    }

    private void initializeComponents() {
        Typeface boldTypeface = LayoutUtil.getBoldFont(getActivity());

        textviewNoPastTematicos = (TextView)rootView.findViewById(R.id.textview_no_past_tematicos);
        textviewNoPastTematicos.setTypeface(boldTypeface);

        listViewPastTematicos = (ListView)rootView.findViewById(R.id.listview_past_tematicos);

        // This needs arguments holding the array under "a069", and null arguments throw here.
        // Arguments read back from saved state give a Parcelable[], so the entries are copied.
        Parcelable[] parcelables = getArguments().getParcelableArray(TransitionArguments.PAST_TEMATICOS);
        // Arrays.copyOf with a target class throws ArrayStoreException if any entry is not a
        // PastTematicoTrivialBlock; an absent array stays null, which the check below treats the
        // same as an empty one.
        PastTematicoTrivialBlock[] pastTematicos = parcelables == null ? null
                : Arrays.copyOf(parcelables, parcelables.length, PastTematicoTrivialBlock[].class);

        if (pastTematicos == null || pastTematicos.length == 0) {
            textviewNoPastTematicos.setVisibility(View.VISIBLE);
            listViewPastTematicos.setVisibility(View.GONE);
        } else {
            textviewNoPastTematicos.setVisibility(View.GONE);
            listViewPastTematicos.setVisibility(View.VISIBLE);
        }
        // The adapter is set in both cases; with no entries it reports zero rows, so the hidden
        // list stays empty.
        ListAdapter listAdapter = new ListAdapter(getActivity(), pastTematicos);
        listViewPastTematicos.setAdapter(listAdapter);
    }

    private void createActionBar(String actionbarTitle) throws Exception {
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        // The arrow runs the same navigation as onBackPressedDetected, so both exits lead to the
        // tematico screen.
        Command commandBack = new Command() {
            public void execute() {
                onGameOptionListener.onGoToTematico();
            }
        };

        ActionData actionData =
                new ActionData(R.string.asset_navigate_back_arrow_white, commandBack, true);

        ActionBarData actionBarData = new ActionBarData();
        actionBarData.texts = new String[] { actionbarTitle };
        actionBarData.actionsData = new ActionData[] { actionData };
        actionBarData.layoutResId = R.layout.actionbar_custom_t1_a1;
        actionBarData.bgActionBarResId = R.drawable.background_actionbar_game;
        actionBarData.bgActionBarButtonResId = R.drawable.button_actionbar_game;

        new ActionBarT1A1(activity, actionBarData, true);
    }

    /**
     * Adapter over the block array: one row per entry, getItemId equal to the position, each row
     * showing the block name and starting that block on tap.
     */
    public class ListAdapter extends BaseAdapter {
        private PastTematicoTrivialBlock[] pastTematicos = new PastTematicoTrivialBlock[0];
        private LayoutInflater mLayoutInflater;
        private Typeface boldFont;

        class ViewHolder {
            public View layout;

            public TextView textviewName;
        }

        public ListAdapter(Context context, PastTematicoTrivialBlock[] pastTematicos) {
            mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A missing array is shown as an empty list
            this.pastTematicos = pastTematicos != null ? pastTematicos : new PastTematicoTrivialBlock[0];
            boldFont = LayoutUtil.getBoldFont(context);
        }

        public int getCount() {
            return pastTematicos.length;
        }

        public Object getItem(int position) {
            return pastTematicos[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;

            // A row is inflated and its ViewHolder made only when the ListView offers no recycled
            // row; a recycled row already carries its holder in the tag read below.
            if (itemView == null) {
                itemView = (RelativeLayout) mLayoutInflater.inflate(R.layout.row_list_past_tematico_trivial, parent, false);
                final ViewHolder viewHolder = new ViewHolder();
                viewHolder.layout = itemView;
                viewHolder.textviewName = (TextView)itemView.findViewById(R.id.textview_name);
                viewHolder.textviewName.setTypeface(boldFont);
                itemView.setTag(viewHolder);
            }

            ViewHolder holder = (ViewHolder) itemView.getTag();

            PastTematicoTrivialBlock pastTematico = pastTematicos[position];
            holder.textviewName.setText(pastTematico.name);

            final PastTematicoTrivialBlock pastTematicoSelected = pastTematicos[position];
            // The listener is replaced on every bind, so a recycled row starts the block now at
            // this position rather than the one it showed before.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGameOptionListener.onPlayTematicoTrivial(
                            pastTematicoSelected.blockId, pastTematicoSelected.name, true /*moveHistory*/);
                }
            });

            return itemView;
        }

    }

}
