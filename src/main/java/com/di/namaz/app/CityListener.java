package com.di.namaz.app;

import unnamed.CityInfo;

//The listener to a city selection
public interface CityListener{
    /**
     * Called with the city the user picked.
     */
    void onCitySelected(CityInfo info);
}
