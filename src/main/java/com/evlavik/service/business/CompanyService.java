/*
 * Organisation service: separate create and update variants per organisation kind, tree views by
 * type, sorting and status changes. pushToHk mirrors an organisation to the haikang platform and
 * records the platform's id and status back here.
 */
package com.evlavik.service.business;

import com.evlavik.dao.admin.request.UpdateCompanySortDTO;
import com.evlavik.dao.admin.response.CompanyDTO;
import com.evlavik.dao.business.model.Company;
import com.evlavik.service.BaseService;

import java.util.List;

public interface CompanyService extends BaseService<Company> {

    Integer createLaborServices(Company company);

    Integer createFinanceCompany(Company company);

    Integer updateFinanceCompany(Company company);

    /** 可选为合同所属公司的组织：启用的指定组织 */
    List<Company> listForConstract(Company company);

    /** 组织树（type 为空：全部），同级按排序号 */
    List<Company> companyTree(Integer type);

    List<CompanyDTO> findCompanyTreePage(Integer type);

    void updateSort(UpdateCompanySortDTO dto);

    void updateStatusById(Company company);

    /** 把组织修改到海康平台，平台还没有（或已没有）时按原编码新增；记下 hk_id、hk_status。指定组织与平台为数据来源时不下发 */
    void pushToHk(Company company);
}
