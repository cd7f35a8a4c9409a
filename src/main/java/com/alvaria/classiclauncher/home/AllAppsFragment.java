/*
 * Shows every launcher app in one scrolling list, grouped under first-letter headers, with a
 * search field and a tappable letter index down the side. onActivityCreated binds the views into
 * static fields, sizes them from Launcher.screenWidth and starts AppLoadTask. That task loads the
 * apps in the background, then buildSections fills the shared sections and sectionPositions
 * tables, hands the headed list to the shared adapter and calls buildSideIndex. Touches on the
 * index set scrollOffsetY, and scrollToSection maps it to a section and selects that section's
 * header row. Typing in the search field swaps the adapter's contents for a flat filtered list.
 */
package com.alvaria.classiclauncher.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.alvaria.classiclauncher.AppConstants;
import com.alvaria.classiclauncher.AppItem;
import com.alvaria.classiclauncher.Launcher;
import com.alvaria.classiclauncher.LauncherListAdapter;
import com.alvaria.classiclauncher.LauncherUtils;
import com.alvaria.classiclauncher.PrefKeys;
import com.alvaria.classiclauncher.R;
import com.alvaria.classiclauncher.UninstallMenuBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public class AllAppsFragment extends ListFragment {
    /**
     * Number of sections when the side index was last built; scrollToSection divides the index
     * height by it.
     */
    private static int entryCount = 0;
    /**
     * One adapter shared by all instances, switched between the headed list and the filtered
     * search list.
     */
    public static LauncherListAdapter adapter = new LauncherListAdapter();
    ArrayList<AppItem> apps;
    /**
     * One entry per run of apps sharing a first character: {uppercase key, list position of the
     * run's header, list position of its last app}.
     */
    private static List<Object[]> sections = new ArrayList<Object[]>();
    /**
     * Uppercase key to the list position of that key's header row; a key that comes back later in
     * the list points to its last header.
     */
    private static HashMap<String, Integer> sectionPositions = new HashMap<String, Integer>();
    /**
     * Keys already given a label while building the side index, so each letter is shown once.
     */
    private static Set<String> sectionKeys = new LinkedHashSet<String>();
    /**
     * Full list with headers, kept so that clearing the search restores it.
     */
    private static List<LauncherListAdapter.ListItem> sectionedItems = new ArrayList<LauncherListAdapter.ListItem>();

    public static LinearLayout sideIndexOverlay;
    public static GradientDrawable sideIndexDrawable;
    public static TextView sectionLabel;
    public static LinearLayout sideIndexContainer;
    public static TextView sideIndexText;
    public static LinearLayout searchLayout;
    public static RelativeLayout mainLayout;
    public static LinearLayout progressLayout;
    public static EditText searchField;
    public static ImageView clearButton;
    public static ImageView searchIcon;
    public static ListView appList;
    private static int sideIndexHeight;
    /**
     * Touch point inside the side index: set outright when the index is touched, then shifted by
     * the gesture detector while the finger drags.
     */
    private static float scrollOffsetX;
    private static float scrollOffsetY;
    private GestureDetector gestureDetector;
    int startValue;
    int listOffset;
    View rootView;

    Bundle savedState;

    /**
     * The value is stored under "val" and read back in onCreate.
     */
    public static AllAppsFragment newInstance(int val) {
        AllAppsFragment allAppsFrag = new AllAppsFragment();
        Bundle args = new Bundle();
        args.putInt("val", val);
        allAppsFrag.setArguments(args);
        return allAppsFrag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
        // Falls back to 1 when getArguments() returns null.
        startValue = getArguments() != null ? getArguments().getInt("val") : 1;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * rootView was set by onCreateView, which runs before this callback. Views go into static
     * fields so the static buildSideIndex and scrollToSection can reach them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);

        mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainLayFragTwo);

        sideIndexOverlay = (LinearLayout) rootView.findViewById(R.id.alphabetSideIndex);
        sideIndexText = (TextView) rootView.findViewById(R.id.alphabetSideIndexTextView);
        sideIndexDrawable = new GradientDrawable();
        sideIndexDrawable.setShape(GradientDrawable.OVAL);
        sideIndexDrawable.setColor(Color.parseColor(Launcher.accentColor));
        searchField = (EditText) rootView.findViewById(R.id.bindappsearchEt);
        sideIndexContainer = (LinearLayout) rootView.findViewById(R.id.sideIndex);
        clearButton = (ImageView) rootView.findViewById(R.id.imageViewClose);
        searchIcon = (ImageView) rootView.findViewById(R.id.searchIv);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.searchLay);
        progressLayout = (LinearLayout) rootView.findViewById(R.id.progressBarLay);

        // The letter bubble is a centred square one sixth of the screen width, for example 180 px
        // on a 1080 px screen.
        RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(Launcher.screenWidth / 6, Launcher.screenWidth / 6);
        layParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        sideIndexOverlay.setLayoutParams(layParams);
        int offset = Launcher.screenWidth / 8;
        listOffset = Launcher.screenWidth - offset;

        appList = getListView();

        // Search bar height is a seventh of the screen width and its icons half that: on 1080 px,
        // 154 px and 77 px.
        int height = Launcher.screenWidth / 7;
        searchLayout.getLayoutParams().height = height;
        searchIcon.getLayoutParams().width = height / 2;
        searchIcon.getLayoutParams().height = height / 2;
        clearButton.getLayoutParams().width = height / 2;
        clearButton.getLayoutParams().height = height / 2;

        // Integer division gives a pixel size, 72 px on a 1080 px screen.
        searchField.setTextSize(TypedValue.COMPLEX_UNIT_PX, Launcher.screenWidth / 15);
        searchField.setTypeface(Launcher.typeface, Typeface.NORMAL);
        sideIndexText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Launcher.screenWidth / 15);
        sideIndexText.setTypeface(Launcher.typeface, Typeface.NORMAL);

        AdView adView = (AdView) rootView.findViewById(R.id.adsViewAllApps);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Headers, sections and the side index are built only when this task finishes, on the UI
        // thread.
        new AppLoadTask(Launcher.appContext).execute();

        gestureDetector = new GestureDetector(Launcher.appContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is needed for the detector to report the scroll
                // events that follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous point minus the new one, so subtracting
                // them moves the stored offset along with the finger. The list only jumps while
                // both offsets stay non-negative.
                scrollOffsetX = scrollOffsetX - distanceX;
                scrollOffsetY = scrollOffsetY - distanceY;
                if (scrollOffsetX >= 0 && scrollOffsetY >= 0) {
                    scrollToSection();
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
        // Hides the bubble when a finger lifts. Every event also goes to the gesture detector, and
        // returning true keeps the whole gesture coming to this listener.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    sideIndexOverlay.setVisibility(View.INVISIBLE);
                }

                if (MotionEvent.ACTION_DOWN == event.getAction() && sideIndexOverlay == v) {
                    sideIndexOverlay.setVisibility(View.VISIBLE);
                }

                if (MotionEvent.ACTION_POINTER_UP == event.getAction() && null != sideIndexOverlay) {
                    sideIndexOverlay.setVisibility(View.INVISIBLE);
                }
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        searchField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering waits until the app list has loaded. The final visibility of the side
                // index is set by the emptiness check below.
                if (adapter != null && apps != null) {
                    filterApps(s.toString());
                    sideIndexContainer.setVisibility(View.GONE);
                }

                if (s.toString().isEmpty()) {
                    clearButton.setVisibility(View.GONE);
                    sideIndexContainer.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    sideIndexContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearButton.setVisibility(View.GONE);
                // Emptying the text fires onTextChanged, which puts the headed list back and shows
                // the side index again.
                searchField.setText("");
            }
        });

        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's app and package names come from tags set on its view. The first child
                // of the shared overlay panel is emptied and given the uninstall menu before the
                // panel is shown.
                RelativeLayout overlayLay = (RelativeLayout) AppConstants.panelOverlay.getChildAt(0);
                overlayLay.removeAllViews();
                overlayLay.addView(UninstallMenuBuilder.buildUninstallMenu(Launcher.appContext, Launcher.screenWidth, String.valueOf(view.getTag(R.string.TAG_APP_NAME)), String.valueOf(view.getTag(R.string.TAG_PACK_NAME)), Launcher.typeface));
                AppConstants.panelOverlay.setVisibility(View.VISIBLE);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });

        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state, including the list settling, hides the letter
                // bubble.
                if (sideIndexOverlay != null) {
                    sideIndexOverlay.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                getListView().setBackgroundColor(Color.parseColor("#00000000"));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle data) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.allapps_fragment, group, false);
        return rootView;
    }

    /**
     * Rebuilds the side index labels from sections. With no sections the old labels are removed
     * and nothing is added.
     */
    public static void buildSideIndex() {
        sideIndexContainer.removeAllViews();
        sectionKeys.clear();
        entryCount = sections.size();
        double stepSize = 1;
        if (entryCount >= 1) {

            // Each label is given about 20 px. If the container has no height yet, the factor
            // halves down to 0 and stepSize stays 1, so every section gets a label.
            int sideIndexCapacity = sideIndexContainer.getHeight() / 20;
            int compressionFactor = entryCount;

            // halve the number of index letters until they fit the available height
            while (compressionFactor > sideIndexCapacity) {
                compressionFactor = compressionFactor / 2;
            }
            if (compressionFactor > 0) {
                // Integer division before widening. Example: 27 sections in 300 px gives capacity
                // 15, the factor goes 27 to 13, stepSize is 27 / 13 = 2, and the loop visits
                // sections 1, 3, ... 27 for 14 labels.
                stepSize = entryCount / compressionFactor;
            }


            GradientDrawable searchBorder = new GradientDrawable();
            searchBorder.setShape(GradientDrawable.RECTANGLE);
            searchBorder.setColor(Color.TRANSPARENT);
            searchBorder.setStroke(5, Color.parseColor(Launcher.accentColor));
            searchBorder.setCornerRadius(5);
            searchLayout.setBackgroundDrawable(searchBorder);

            GradientDrawable bubbleBackground = new GradientDrawable();
            bubbleBackground.setShape(GradientDrawable.OVAL);
            bubbleBackground.setStroke(1, Color.parseColor("#FFFFFF"));
            bubbleBackground.setColor(Color.parseColor(Launcher.accentColor));

            sideIndexOverlay.setBackgroundDrawable(bubbleBackground);

            for (double i = 1; i <= entryCount; i = i + stepSize) {
                Object[] section = sections.get(((int) i) - 1);
                String key = section[0].toString();
                // add returns false for a key already labelled, which happens when unsorted apps
                // give one letter several sections.
                if (sectionKeys.add(key)) {
                    sectionLabel = new TextView(Launcher.appContext);
                    sectionLabel.setText(key);
                    sectionLabel.setGravity(Gravity.CENTER);
                    sectionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Launcher.screenWidth / 25);
                    sectionLabel.setTypeface(Launcher.typeface, Typeface.BOLD);
                    sectionLabel.setTextColor(Color.parseColor(Launcher.textColor));
                    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                    sectionLabel.setLayoutParams(labelParams);
                    sideIndexContainer.addView(sectionLabel);
                }
            }
            sideIndexHeight = sideIndexContainer.getHeight();
            sideIndexContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false does not claim the gesture, so later events can reach the
                    // root view's listener, whose gesture detector shifts these offsets by each
                    // drag.
                    scrollOffsetX = event.getX();
                    scrollOffsetY = event.getY();
                    sideIndexOverlay.setVisibility(View.VISIBLE);
                    scrollToSection();
                    return false;
                }
            });
        }
    }

    /**
     * Maps the vertical offset to a section over the full section count, not the number of labels
     * shown. Example: 540 px and 27 sections gives 20 px each, so y = 130 selects section index 6,
     * the seventh run.
     */
    public static void scrollToSection() {

        sideIndexHeight = sideIndexContainer.getHeight();
        double pixelsPerIndexItem = (double) sideIndexHeight / entryCount;
        int currentIndexItem = (int) (scrollOffsetY / pixelsPerIndexItem);
        // With no sections the division gives infinity, the index is 0 and this check fails, so
        // nothing moves.
        if (currentIndexItem < sections.size()) {
            Object[] indexItem = sections.get(currentIndexItem);
            int position = sectionPositions.get(indexItem[0]);
            if (appList != null) {
                appList.setSelection(position);
            }
            // The bubble shows the selected key.
            sideIndexText.setText(String.valueOf(indexItem[0]));
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The package to launch is read from a tag on the clicked row view.
        LauncherUtils.launchTarget(getContext(), String.valueOf(v.getTag(R.string.ALL_APP_PACKAGE_NAME)));
        super.onListItemClick(l, v, position, id);
    }

    /**
     * Case-insensitive substring match. The filtered list has no section headers, and an empty
     * query brings back the list with its sections, which the side index points into.
     */
    private void filterApps(String s) {
        // New entries are built on each keystroke. "ma" matches both "Maps" and "Gmail".
        List<LauncherListAdapter.ListItem> list = new ArrayList<LauncherListAdapter.ListItem>();
        for (AppItem app : apps) {
            if (app.getLabel().toLowerCase().contains(s.toLowerCase())) {
                list.add(new LauncherListAdapter.AppEntry(app));
            }
        }
        adapter.setItems(s.isEmpty() ? sectionedItems : list);
        setListAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after one reload, so later resumes do not reload again.
        if (PrefKeys.uninstallRequested) {
            new AppLoadTask(Launcher.appContext).execute();
            PrefKeys.uninstallRequested = false;
        }
    }

    public class AppLoadTask extends AsyncTask<String, Void, String> {
        Context context;

        public AppLoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before loading, so the section tables start empty for the new
            // build.
            sections.clear();
            sectionPositions.clear();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread and only replaces apps. The returned result is always null.
            apps = LauncherUtils.loadLauncherApps(Launcher.appContext);
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {


        }

        @Override
        protected void onPostExecute(final String result) {
            buildSections(result);
        }

        /**
         * Walks apps in their given order. It opens a header whenever the first character changes,
         * ignoring case, and closes the previous section record at that change. Example: Alarm,
         * apps, Books, 2048 gives [H_A, Alarm, apps, H_B, Books, H_#, 2048] with sections {A,0,2},
         * {B,3,4} and {#,5,6}.
         */
        protected void buildSections(String result) {
            List<LauncherListAdapter.ListItem> itemList = new ArrayList<LauncherListAdapter.ListItem>();
            String lastLabel = null;
            int currentPos = 0;
            Pattern pattern = Pattern.compile("[0-9]");

            for (AppItem app : apps) {
                // An empty label is grouped under ".".
                String nameStart = app.getLabel().isEmpty() ? "." : app.getLabel().substring(0, 1);

                String lastKey = null;
                if (lastLabel != null) {
                    lastKey = lastLabel.toUpperCase();
                }
                // Only a single ASCII digit matches, and all digits share the "#" group.
                if (pattern.matcher(nameStart).matches()) {
                    nameStart = "#";
                }
                lastLabel = nameStart;
                //save last section data, if label doesn't match single letter
                if (lastKey != null && !nameStart.toUpperCase().equals(lastKey)) {
                    Object[] sect = new Object[3];
                    sect[0] = lastKey.toUpperCase(Locale.UK);
                    sect[1] = currentPos;
                    // Index of the previous section's last app, read before the new header is
                    // added.
                    sect[2] = itemList.size() - 1;
                    sections.add(sect);
                    currentPos = itemList.size();
                }
                //append new section if not equals to last or current item
                if (!nameStart.toUpperCase().equals(lastKey)) {
                    // The header shows the first character as written in that app's label. Its key
                    // is stored in upper case.
                    itemList.add(new LauncherListAdapter.SectionItem(nameStart));
                    sectionPositions.put(nameStart.toUpperCase(), currentPos);
                }
                //always append apps
                itemList.add(new LauncherListAdapter.AppEntry(app));
            }
            // Save last section
            if (lastLabel != null) {
                Object[] sect = new Object[3];
                sect[0] = lastLabel.toUpperCase();
                sect[1] = currentPos;
                sect[2] = itemList.size() - 1;
                sections.add(sect);
            }

            progressLayout.setVisibility(View.GONE);

            // Kept so that an empty search restores this list.
            sectionedItems = itemList;
            adapter.setItems(itemList);
            setListAdapter(adapter);
            // Called last, because the side index is built from the sections filled above.
            buildSideIndex();
        }
    }
}
