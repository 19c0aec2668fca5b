/*
 * Holds registration reply fields filled by AAARegisterTask, which leaves AUTHTM, TOKEN and EPGSVR
 * null.
 */
package com.dorravik.wonderfulstore.auth;

import java.io.Serializable;

public class AAARegisterResult implements Serializable {
	public String	CODE;
	public String	INFO;
	public String	USERID;
	public String	AUTHTM;
	public String	TOKEN;
	public String	VODGSLBSVR;
	public String	LIVEGSLBSVR;
	public String	EPGSVR;
	public String	AREAID;
}
