/*
 * Serializable class with no fields, only a fixed serialization version id.
 */
package net.obdato.app.extranet.cmls.model;

import java.io.Serializable;

public class ResultSF implements Serializable {
	private static final long serialVersionUID = 1L;
	
}
