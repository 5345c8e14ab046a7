package com.elneren.get.common.knife;

/**
 * One of the alias activities ErvsMagicKnife is started as (BaseAdCommonUtils.getNewAdClass).
 */
public class ErvsPoisonDaggerColdMoonBlade extends ErvsMagicKnife {
}
