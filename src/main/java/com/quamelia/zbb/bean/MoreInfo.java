/*
 * Serializable record holding a mobile string and a report URL.
 */
package com.quamelia.zbb.bean;

import java.io.Serializable;

public class MoreInfo implements Serializable {

    public String mobile;

    public String report_url;

}
