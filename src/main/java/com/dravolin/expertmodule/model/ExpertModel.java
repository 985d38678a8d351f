package com.dravolin.expertmodule.model;

import com.dorremex.templib.bean.ExpertInfoModel;

/**
 * 大匠（专家）信息：列表、详情和预约页共用。The fields are ExpertInfoModel's.
 */
public class ExpertModel extends ExpertInfoModel {
}
