/*
 * Holds no fields; only its empty public constructor is defined.
 */
package com.rallemex.analyzer.bean;

public class BodyCompositionInfos {

	public BodyCompositionInfos() {
		
	}
}
