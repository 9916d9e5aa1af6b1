package com.valnovia.library.citypicker;

import com.valnovia.library.citypicker.model.CityInfo;

import java.util.List;

/**
 * What the picker asks of its host: to start locating (the result comes back through
 * {@link CityPicker#locateComplete}) and the cities matching a search text.
 */
public interface CityPickerCallback {
    void onLocate();

    List<CityInfo> search(String key);
}
