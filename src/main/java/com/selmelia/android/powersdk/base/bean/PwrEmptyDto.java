package com.selmelia.android.powersdk.base.bean;

import java.io.Serializable;

/**
 * 列表数据的公共父类：同一列表中可混放分隔标题(PwrSplitMenuDto)与数据项(如PwrContact)
 */
public class PwrEmptyDto implements Serializable {
}
