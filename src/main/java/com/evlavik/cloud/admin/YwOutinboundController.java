/*
 * Serves REST endpoints under /cloudService/business/ywOutinbound to create, delete, update, page,
 * export and fetch YwOutinbound entries, delegating each to YwOutinboundService behind a
 * CloudRequiredPermission key. The dm_user_token header is required on every call and is resolved
 * to the login user for create and updateById. The Excel export is the one handler with logic of
 * its own. It takes one page of entries and picks inbound or outbound columns from the filter's
 * inOut value. It then flattens each entry's record list into a single text cell before writing
 * the workbook to the response.
 */
package com.evlavik.cloud.admin;

import com.evlavik.api.BaseController;
import com.evlavik.config.annotation.CloudRequiredPermission;
import com.evlavik.core.annotation.excel.ExcelExporter;
import com.evlavik.core.annotation.pr.PreventRepeat;
import com.evlavik.core.constants.YwConstants;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.core.utils.Constants;
import com.evlavik.dao.business.model.YwOutinbound;
import com.evlavik.dao.business.model.YwOutinboundRecord;
import com.evlavik.dao.business.vo.YwOutinboundExcelInVO;
import com.evlavik.dao.business.vo.YwOutinboundExcelOutVO;
import com.evlavik.service.business.YwOutinboundService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 运维出入库信息表 控制类
 */
@Api(tags = "运维出入库信息表")
@RestController
@RequestMapping("/cloudService/business/ywOutinbound")
public class YwOutinboundController extends BaseController {

    /**
     * Only dependency; all persistence and queries go through it.
     */
    @Autowired
    private YwOutinboundService ywOutinboundService;

    @PreventRepeat
    @ApiOperation(value = "新建")
    @PostMapping(value = "/create")
    @CloudRequiredPermission(value = "business:ywoutinbound:create")
    public ApiResponse create(@RequestBody YwOutinbound ywOutinbound, @RequestHeader("dm_user_token") String token) {
        // The login user rides on the entity into the service, whose result becomes the payload.
        ywOutinbound.setLoginUserInfo(this.getLoginUser(token));
        return ApiResponse.success(ywOutinboundService.create(ywOutinbound));
    }

    @ApiOperation(value = "根据ID删除")
    @GetMapping(value = "/delete/{id}")
    @CloudRequiredPermission(value = "business:ywoutinbound:delete")
    public ApiResponse deleteById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        // Deletes by path id; the token is bound but not otherwise used.
        ywOutinboundService.deleteById(id);
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "批量删除")
    @GetMapping(value = "/delete/batch")
    @CloudRequiredPermission(value = "business:ywoutinbound:delete")
    public ApiResponse deleteByIdInBatch(@RequestParam String ids, @RequestHeader("dm_user_token") String token) {
        // Same parsing as for single ids: ids=4,9 gives [4, 9], while a blank or non-numeric piece
        // throws NumberFormatException and nothing is deleted.
        String[] idArray = ids.split(",");
        List<Integer> idList = new ArrayList<Integer>();
        for (String id : idArray) {
            idList.add(Integer.valueOf(id));
        }
        ywOutinboundService.deleteByIdInBatch(idList);
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "根据ID修改")
    @PostMapping(value = "/updateById")
    @CloudRequiredPermission(value = "business:ywoutinbound:update")
    public ApiResponse updateById(@RequestBody YwOutinbound ywOutinbound, @RequestHeader("dm_user_token") String token) {
        // The caller's identity is attached before the update is delegated.
        ywOutinbound.setLoginUserInfo(this.getLoginUser(token));
        ywOutinboundService.updateById(ywOutinbound);
        return ApiResponse.success(null);
    }

    @ApiOperation(value = "分页查询")
    @PostMapping(value = "/page")
    @CloudRequiredPermission(value = "business:ywoutinbound:query")
    public ApiResponse<PageData<YwOutinbound>> findPage(@RequestBody PageWrap<YwOutinbound> pageWrap, @RequestHeader("dm_user_token") String token) {
        // Paging parameters and the YwOutinbound filter model are passed through unchanged.
        return ApiResponse.success(ywOutinboundService.findPage(pageWrap));
    }

    @ApiOperation("导出Excel")
    @PostMapping(value = "/exportExcel")
    @CloudRequiredPermission(value = "business:ywoutinbound:exportExcel")
    public void exportExcel(@RequestBody PageWrap<YwOutinbound> pageWrap, HttpServletResponse response, @RequestHeader("dm_user_token") String token) {
        // Only the page selected by pageWrap is exported, so the requested page size bounds the
        // number of rows.
        List<YwOutinbound> ywOutinboundList = ywOutinboundService.findPage(pageWrap).getRecords();
        // The layout is chosen once for the whole sheet from the filter model's inOut, not per
        // record; any value that Constants.equalsInteger does not match to YwConstants.IN takes
        // the outbound layout.
        Integer inOut = pageWrap.getModel().getInOut();
        if (Constants.equalsInteger(inOut,YwConstants.IN)){
            List<YwOutinboundExcelInVO> inList = new ArrayList<>();
            for (YwOutinbound ywOutinbound : ywOutinboundList) {
                YwOutinboundExcelInVO inVO = new YwOutinboundExcelInVO();
                // Spring copies each same-named property with compatible types from the entity
                // into the VO; the summary is set afterwards, so it replaces anything copied under
                // that name.
                BeanUtils.copyProperties(ywOutinbound,inVO);
                List<YwOutinboundRecord> ywOutinboundRecordList = ywOutinbound.getRecordList();
                StringBuffer stringBuffer = new StringBuffer();
                for (YwOutinboundRecord ywOutinboundRecord : ywOutinboundRecordList) {
                    // Each record becomes name[code]*stock plus unit and a semicolon, e.g. name
                    // Cable, code C01, stock 5, unit m gives Cable[C01]*5m; and two records run
                    // together as Cable[C01]*5m;Fuse[F2]*10pcs;.
                    stringBuffer.append(ywOutinboundRecord.getMaterialName()+"["+ywOutinboundRecord.getMaterialCode()+"]*"+ywOutinboundRecord.getStock()+ywOutinboundRecord.getMaterialUnitName()+";");
                }
                // The joined string fills one cell per entry; an entry with an empty record list
                // gets an empty string.
                inVO.setOutMaterialNum(stringBuffer.toString());
                inList.add(inVO);
            }

            // Writes the inbound rows under the title 入库信息表.
            ExcelExporter.build(YwOutinboundExcelInVO.class)
                    .export(inList, "入库信息表", response);
        }else {
            // Outbound path, taken for every inOut value not matched to IN, builds the same
            // per-entry summary into the outbound VO.
            List<YwOutinboundExcelOutVO> outList = new ArrayList<>();
            for (YwOutinbound ywOutinbound : ywOutinboundList) {
                YwOutinboundExcelOutVO ywOutinboundExcelOutVO = new YwOutinboundExcelOutVO();
                BeanUtils.copyProperties(ywOutinbound,ywOutinboundExcelOutVO);
                List<YwOutinboundRecord> ywOutinboundRecordList = ywOutinbound.getRecordList();
                StringBuffer stringBuffer = new StringBuffer();
                for (YwOutinboundRecord ywOutinboundRecord : ywOutinboundRecordList) {
                    // Same name[code]*stock unit; format as the inbound branch, so both sheets
                    // show identical summaries.
                    stringBuffer.append(ywOutinboundRecord.getMaterialName()+"["+ywOutinboundRecord.getMaterialCode()+"]*"+ywOutinboundRecord.getStock()+ywOutinboundRecord.getMaterialUnitName()+";");
                }
                ywOutinboundExcelOutVO.setOutMaterialNum(stringBuffer.toString());
                outList.add(ywOutinboundExcelOutVO);
            }
            // Writes under 出库信息表; the method returns nothing because the workbook is the response
            // body.
            ExcelExporter.build(YwOutinboundExcelOutVO.class)
                    .export(outList, "出库信息表", response);
        }

    }

    @ApiOperation(value = "根据ID查询")
    @GetMapping(value = "/{id}")
    @CloudRequiredPermission(value = "business:ywoutinbound:query")
    public ApiResponse findById(@PathVariable Integer id, @RequestHeader("dm_user_token") String token) {
        // Returns whatever getDetail yields for the id, wrapped in a success response.
        return ApiResponse.success(ywOutinboundService.getDetail(id));
    }

}
