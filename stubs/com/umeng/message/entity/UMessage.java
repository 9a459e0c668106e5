/*
 * Stand-in for Umeng push, which no registry serves: a pushed message.
 */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {

    public String custom;

    public String title;

    public String text;

    public int builder_id;

    public Map<String, String> extra = new HashMap<>();
}
