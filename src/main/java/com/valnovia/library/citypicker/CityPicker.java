/*
 * Shows a full-screen dialog that lists cities under letter headers, filters them through the
 * host's callback while the search box has text, and keeps a located-city row whose text follows
 * locateState. The Builder copies its settings straight into a new picker and shows it under TAG.
 * locateComplete later finds that same picker by TAG, so only the picker found under that tag
 * receives location results. Tapping a city, or tapping the located row once it holds a result,
 * reports the city to the listener and dismisses the dialog.
 */
package com.valnovia.library.citypicker;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.news.R;
import com.valnovia.library.citypicker.model.CityInfo;
import com.valnovia.library.citypicker.model.CityLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * A city picker dialog: the given cities grouped by the first letter of their pinyin, a search box
 * answered by {@link CityPickerCallback#search}, and (when location is enabled) a located-city row.
 * The row asks the callback to locate when the picker opens and when tapped without a result; the
 * result arrives through {@link #locateComplete}. A picked city goes to the listener and closes the picker.
 */
public class CityPicker extends DialogFragment {
    /**
     * The three locate states only need to differ from one another; showLocation treats any value
     * other than SUCCESS and FAILURE as locating.
     */
    public static final int LOCATING = 123;
    public static final int SUCCESS = 132;
    public static final int FAILURE = 321;
    private static final String TAG = "CityPicker";

    public interface OnCityPickedListener {
        void onPicked(int position, CityInfo city);
    }

    /**
     * The list starts empty, so a Builder without cities still opens an empty list instead of
     * failing.
     */
    private List<CityInfo> cities = new ArrayList<>();
    private boolean locationEnabled;
    private OnCityPickedListener listener;
    private CityPickerCallback callback;
    private CityLocation location;
    /**
     * The row reads as locating until a result arrives.
     */
    private int locateState = LOCATING;
    private TextView locatedView;
    private TextView emptyView;
    private CityAdapter adapter;

    public static class Builder {
        private FragmentManager fragmentManager;
        private boolean locationEnabled;
        private List<CityInfo> cities;
        private OnCityPickedListener listener;
        private CityPickerCallback callback;

        public Builder setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public Builder setLocationEnabled(boolean locationEnabled) {
            this.locationEnabled = locationEnabled;
            return this;
        }

        public Builder setCities(List<CityInfo> cities) {
            this.cities = cities;
            return this;
        }

        public Builder setOnCityPickedListener(OnCityPickedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCallback(CityPickerCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * fragmentManager must be set before show; the other settings can stay at their defaults
         * (no location row, no listener, no callback).
         */
        public void show() {
            CityPicker picker = new CityPicker();
            if (cities != null) {
                picker.cities = cities;
            }
            picker.locationEnabled = locationEnabled;
            picker.listener = listener;
            picker.callback = callback;
            picker.show(fragmentManager, TAG);
        }
    }

    /**
     * Reports a location result to the picker showing in fragmentManager: state SUCCESS shows the
     * city in the located row, FAILURE the failure text.
     */
    public static void locateComplete(CityLocation location, int state, FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        // When no picker is showing under TAG, for example after it was dismissed, the result is
        // dropped.
        if (fragment instanceof CityPicker) {
            ((CityPicker) fragment).setLocation(location, state);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog has no title bar, and onStart then stretches its window to the full screen.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cp_dialog_city_picker, container, false);
        RecyclerView list = view.findViewById(R.id.cp_city_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CityAdapter();
        list.setAdapter(adapter);
        adapter.setCities(cities);
        emptyView = view.findViewById(R.id.cp_empty_view);
        view.findViewById(R.id.cp_cancel).setOnClickListener(v -> dismiss());
        ((EditText) view.findViewById(R.id.cp_search_box)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes text of only spaces count as empty, which restores the full list.
                search(s.toString().trim());
            }
        });
        View locationRow = view.findViewById(R.id.cp_location_row);
        locatedView = view.findViewById(R.id.cp_located_city);
        locationRow.setVisibility(locationEnabled ? View.VISIBLE : View.GONE);
        locationRow.setOnClickListener(v -> onLocatedRowClick());
        // This shows any result that arrived before the view existed, because setLocation stores
        // it even while locatedView is still null.
        showLocation();
        // Locating is requested once each time the view is created, and only when the row is
        // visible and a callback exists.
        if (locationEnabled && callback != null) {
            callback.onLocate();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // This runs in onStart because the dialog's window exists by then; without it the
            // dialog keeps its default size.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void search(String key) {
        if (TextUtils.isEmpty(key)) {
            adapter.setCities(cities);
            emptyView.setVisibility(View.GONE);
            return;
        }
        // A missing callback and a null answer both become an empty result, which shows the empty
        // view.
        List<CityInfo> result = callback == null ? null : callback.search(key);
        if (result == null) {
            result = new ArrayList<>();
        }
        adapter.setCities(result);
        emptyView.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void setLocation(CityLocation location, int state) {
        this.location = location;
        this.locateState = state;
        showLocation();
    }

    private void showLocation() {
        // Before onCreateView there is no view to update; the stored state is shown once the view
        // is created.
        if (locatedView == null) {
            return;
        }
        if (locateState == SUCCESS && location != null) {
            locatedView.setText(location.getName());
        } else if (locateState == FAILURE) {
            locatedView.setText(R.string.cp_locate_failed);
        } else {
            locatedView.setText(R.string.cp_locating);
        }
    }

    private void onLocatedRowClick() {
        // A success is picked at position 0. Any other state, failure or still locating, restarts
        // locating, so each such tap calls onLocate again.
        if (locateState == SUCCESS && location != null) {
            pick(0, location);
            return;
        }
        locateState = LOCATING;
        showLocation();
        if (callback != null) {
            callback.onLocate();
        }
    }

    private void pick(int position, CityInfo city) {
        if (listener != null) {
            listener.onPicked(position, city);
        }
        // The dialog is dismissed after the listener returns, whether or not a listener is set.
        dismiss();
    }

    private static String initialOf(CityInfo city) {
        // A null or empty pinyin puts the city under "#"; otherwise the initial is the first
        // letter in upper case, so "shanghai" gives "S".
        String pinyin = city.getPinyin();
        return TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
    }

    /**
     * Rows: a section header (the initial) before each group, then its cities in the given order.
     */
    private class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_SECTION = 0;
        private static final int TYPE_CITY = 1;
        /**
         * Holds String headers and CityInfo rows mixed together; getItemViewType tells them apart
         * by their type.
         */
        private final List<Object> rows = new ArrayList<>();
        /**
         * The list as passed in, without headers; click positions are indexes into this list.
         */
        private final List<CityInfo> shown = new ArrayList<>();

        void setCities(List<CityInfo> list) {
            shown.clear();
            shown.addAll(list);
            // The TreeMap sorts the initials, so "#" comes before "A" to "Z", while cities inside
            // a group keep their given order.
            Map<String, List<CityInfo>> groups = new TreeMap<>();
            for (CityInfo city : list) {
                String initial = initialOf(city);
                if (!groups.containsKey(initial)) {
                    groups.put(initial, new ArrayList<CityInfo>());
                }
                groups.get(initial).add(city);
            }
            rows.clear();
            for (Map.Entry<String, List<CityInfo>> group : groups.entrySet()) {
                rows.add(group.getKey());
                rows.addAll(group.getValue());
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof String ? TYPE_SECTION : TYPE_CITY;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == TYPE_SECTION ? R.layout.cp_list_item_section : R.layout.cp_list_item_default_layout;
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);
            // Both row layouts must have a TextView as their root view, as this cast requires.
            TextView text = (TextView) holder.itemView;
            if (row instanceof String) {
                text.setText((String) row);
                text.setOnClickListener(null);
            } else {
                final CityInfo city = (CityInfo) row;
                text.setText(city.getName());
                // Reports the index in shown, not the adapter row. With cities [Beijing, Anqing]
                // the rows are A, Anqing, B, Beijing, so tapping Beijing at row 3 reports 0.
                // indexOf uses equals, so for equal cities it returns the first match.
                text.setOnClickListener(v -> pick(shown.indexOf(city), city));
            }
        }
    }
}
