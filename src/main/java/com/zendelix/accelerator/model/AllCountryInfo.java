/*
 * Holds a list of country and region entries as one container object.
 */
package com.zendelix.accelerator.model;

import java.util.List;

/**
 * 国家地区码
 */
public class AllCountryInfo {

    public List<CountryInfo> allCountries;

}
