/*
 * Pairs a writer type id with its name, both strings passed through accessors unchanged.
 */
package com.calrovex.dainikaikya.pojo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the computed one shifts whenever fields change.
 */
public class WriterType implements Serializable{
	private String WriterTypeId;
	private String WriterTypeName;
	public String getWriterTypeName() {
		return WriterTypeName;
	}
	public void setWriterTypeName(String writerTypeName) {
		WriterTypeName = writerTypeName;
	}
	public String getWriterTypeId() {
		return WriterTypeId;
	}
	public void setWriterTypeId(String writerTypeId) {
		WriterTypeId = writerTypeId;
	}
	
}
