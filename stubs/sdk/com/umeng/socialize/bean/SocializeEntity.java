package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK (not the real library): what one completed share carried.
 */
public class SocializeEntity {
}
