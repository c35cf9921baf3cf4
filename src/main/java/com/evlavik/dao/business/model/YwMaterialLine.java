/*
 * One getter supplies the material id, and three setters accept the material's name, code and
 * unit.
 */
package com.evlavik.dao.business.model;

/**
 * 按物料记数的行（库存、出入库明细、盘点明细），列表里带出物料的名称、编码与单位
 */
public interface YwMaterialLine {

    Integer getMaterialId();

    void setMaterialName(String name);

    void setMaterialCode(String code);

    void setMaterialUnitName(String unitName);
}
