/*
 * Stock entity for table yw_stock, holding the quantity of one material in one warehouse. The
 * quantity is a BigDecimal so fractional units stay exact. It implements YwMaterialLine, as
 * stocktaking records do.
 */
package com.evlavik.dao.business.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.evlavik.core.model.BaseModel;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel("运维库存信息表")
@TableName("yw_stock")
public class YwStock extends BaseModel implements YwMaterialLine {

    @ApiModelProperty("仓库")
    private Integer warehouseId;

    @ApiModelProperty("物料")
    private Integer materialId;

    @ApiModelProperty("库存")
    private BigDecimal stock;

    /**
     * This field and the three below are not columns, so MyBatis-Plus leaves them out of its
     * generated SQL and they arrive empty unless code fills them.
     */
    @ApiModelProperty("仓库名称")
    @TableField(exist = false)
    private String warehouseName;

    @ApiModelProperty("物料名称")
    @TableField(exist = false)
    private String materialName;

    @ApiModelProperty("物料编码")
    @TableField(exist = false)
    private String materialCode;

    @ApiModelProperty("单位")
    @TableField(exist = false)
    private String materialUnitName;
}
