/*
 * Serializable holder for the fields AAAActivateTask parses from an activation reply.
 */
package com.dorravik.wonderfulstore.auth;

import java.io.Serializable;

public class AAAActivateResult implements Serializable {
	public String	CODE;
	public String	INFO;
	public String	USERID;
	public String	ACTIVATETM;
}
