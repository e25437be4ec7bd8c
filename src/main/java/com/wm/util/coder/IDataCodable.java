package com.wm.util.coder;

import com.wm.data.IData;

/**
 * An object that can be written to and read from IData.
 */
public interface IDataCodable {

	IData getIData();

	void setIData(IData data);
}
