/*
 * AdConfigHelper loads from the first aggregation in this list that has sources.
 */
package com.elneren.get.model;

import java.util.List;

/**
 * A position's config as the server (or the built-in set) gives it.
 */
public class NetAdInfo {

    public int position;
    public int ad_id;
    public List<Aggregation> aggregation;
}
