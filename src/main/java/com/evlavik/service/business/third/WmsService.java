/*
 * Receives inbound and outbound notices from WMS and stores them in three levels. A PlatformJob is
 * shared by notices with the same carry bill code. A PlatformWmsJob is kept per notice, with
 * status 0 live and 1 cancelled. A PlatformWmsDetail is kept per line, with status 0 open and 1
 * done. Cancel and done requests look up live notices by iocode and act only when every code in
 * the request is found. The public receiving methods are @Transactional, so an exception part-way
 * rolls back the whole batch. orderPlatformBind calls WMS the other way and, like TmsService, uses
 * the static post and saveInterfaceLog here.
 */
package com.evlavik.service.business.third;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.biz.system.SystemDictDataBiz;
import com.evlavik.core.utils.Constants;
import com.evlavik.core.utils.Constants.PlatformJobStatus;
import com.evlavik.core.wms.model.request.WmsActionNoticeRequest;
import com.evlavik.core.wms.model.request.WmsBaseRequest;
import com.evlavik.core.wms.model.request.WmsInboundNoticeRequest;
import com.evlavik.core.wms.model.request.WmsOutboundNoticeRequest;
import com.evlavik.core.wms.model.response.WmsBaseResponse;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.PlatformJobMapper;
import com.evlavik.dao.business.PlatformWmsDetailMapper;
import com.evlavik.dao.business.PlatformWmsJobMapper;
import com.evlavik.dao.business.model.Member;
import com.evlavik.dao.business.model.PlatformJob;
import com.evlavik.dao.business.model.PlatformWmsDetail;
import com.evlavik.dao.business.model.PlatformWmsJob;
import com.evlavik.dao.business.model.WmsInterfaceLog;
import com.evlavik.service.business.PlatformJobService;
import com.evlavik.service.business.WmsInterfaceLogService;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestTemplate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

/**
 * WMS：收其推送的出入库通知单（建或并入同运输单号的作业任务）、取消与作业完成；向其推送月台绑定（字典 WMS_PARAM/WMS_URL）。
 * 往来都记入 WMS 接口日志：type 0 调用外部，1 WMS 推送
 */
@Service
public class WmsService {

    /**
     * Shared by every caller of the static post, including TmsService.
     */
    private static final RestTemplate REST = new RestTemplate();

    @Autowired
    private WmsInterfaceLogService wmsInterfaceLogService;

    @Autowired
    private PlatformJobService platformJobService;

    @Autowired
    private PlatformJobMapper platformJobMapper;

    @Autowired
    private PlatformWmsJobMapper platformWmsJobMapper;

    @Autowired
    private PlatformWmsDetailMapper platformWmsDetailMapper;

    @Autowired
    private MemberMapper memberMapper;

    @Autowired
    private SystemDictDataBiz systemDictDataBiz;

    @Transactional
    public WmsBaseResponse inboundNotice(WmsBaseRequest<WmsInboundNoticeRequest> request) {
        // Type 0 marks inbound and 1 marks outbound, on both the job and the notice rows.
        return notice(request, 0);
    }

    @Transactional
    public WmsBaseResponse outboundNotice(WmsBaseRequest<WmsOutboundNoticeRequest> request) {
        return notice(request, 1);
    }

    /** 每张新通知单并入同运输单号的未取消任务，无则建待确认的任务（司机按手机号对应人员）；已收过的单号略过 */
    private WmsBaseResponse notice(WmsBaseRequest<? extends WmsInboundNoticeRequest> request, int type) {
        List<? extends WmsInboundNoticeRequest> notices = request == null ? null : request.getData();
        // The whole batch is checked before any write. If one of three notices lacks
        // carryBillCode, the reply is a failure and nothing is saved.
        if (notices == null || notices.isEmpty() || notices.stream().anyMatch(n -> StringUtils.isAnyBlank(n.getIocode(), n.getCarryBillCode()))) {
            return WmsBaseResponse.fail("通知单须有iocode和carryBillCode");
        }
        for (WmsInboundNoticeRequest notice : notices) {
            // A live notice with the same iocode and type is skipped, so a resent batch adds
            // nothing. A cancelled one is not live, so sending it again creates it anew.
            if (live(notice.getIocode(), type) != null) {
                continue;
            }
            // The job lookup does not filter by type, so a notice joins any non-cancelled job with
            // that bill code.
            PlatformJob job = platformJobMapper.selectOne(new QueryWrapper<PlatformJob>().eq("bill_code", notice.getCarryBillCode())
                    .ne("status", PlatformJobStatus.CANCEL.getKey()).last("limit 1"));
            Date now = new Date();
            if (job == null) {
                job = new PlatformJob();
                // Copies the properties whose names match. The lines below then set type, bill
                // code and status over the copied values.
                BeanUtils.copyProperties(notice, job);
                job.setType(type);
                job.setBillCode(notice.getCarryBillCode());
                job.setStatus(PlatformJobStatus.WAIT_CONFIRM.getKey());
                // The driver is the first member whose phone equals the notice's driver phone. A
                // blank phone or no match leaves driverId null.
                Member driver = StringUtils.isBlank(notice.getDriverPhone()) ? null
                        : memberMapper.selectOne(new QueryWrapper<Member>().eq("phone", notice.getDriverPhone()).last("limit 1"));
                job.setDriverId(driver == null ? null : driver.getId());
                job.setCreateDate(now);
                platformJobMapper.insert(job);
            }
            // One notice row is created per iocode, linked to the job found or created above.
            PlatformWmsJob wmsJob = new PlatformWmsJob();
            BeanUtils.copyProperties(notice, wmsJob);
            wmsJob.setJobId(job.getId());
            wmsJob.setType(type);
            wmsJob.setStatus(0);
            wmsJob.setCreateDate(now);
            platformWmsJobMapper.insert(wmsJob);
            // Null details count as none, so the notice is stored without lines.
            for (WmsInboundNoticeRequest.Detail line : notice.getDetails() == null ? List.<WmsInboundNoticeRequest.Detail>of() : notice.getDetails()) {
                PlatformWmsDetail detail = new PlatformWmsDetail();
                BeanUtils.copyProperties(line, detail);
                detail.setWmsJobId(wmsJob.getId());
                detail.setJobId(job.getId());
                detail.setIocode(notice.getIocode());
                detail.setStatus(0);
                detail.setCreateDate(now);
                platformWmsDetailMapper.insert(detail);
            }
        }
        return new WmsBaseResponse();
    }

    @Transactional
    public WmsBaseResponse cancelInbound(WmsBaseRequest<WmsActionNoticeRequest> request) {
        // Type 0 limits the lookup to inbound notices, and 1 below limits it to outbound.
        return each(request, 0, this::cancel);
    }

    @Transactional
    public WmsBaseResponse cancelOutbound(WmsBaseRequest<WmsActionNoticeRequest> request) {
        return each(request, 1, this::cancel);
    }

    /** 通知单取消；任务再无未取消的通知单且未开始作业时一并取消 */
    private void cancel(PlatformWmsJob notice) {
        notice.setStatus(1);
        notice.setEditDate(new Date());
        platformWmsJobMapper.updateById(notice);
        // Checked after this notice is saved as cancelled. If a job has two live notices,
        // cancelling the first keeps the job, and cancelling the second calls
        // platformJobService.cancel.
        if (!platformWmsJobMapper.exists(new QueryWrapper<PlatformWmsJob>().eq("job_id", notice.getJobId()).eq("status", 0))) {
            platformJobService.cancel(notice.getJobId(), "WMS取消通知单" + notice.getIocode(), null);
        }
    }

    /** 通知单的明细都记为完成 */
    @Transactional
    public WmsBaseResponse doneTask(WmsBaseRequest<WmsActionNoticeRequest> request) {
        // A null type matches live notices of either direction.
        return each(request, null, notice -> {
            PlatformWmsDetail done = new PlatformWmsDetail();
            done.setStatus(1);
            done.setDoneDate(new Date());
            // Only open lines of this notice are marked done, so lines already done keep their
            // first doneDate.
            platformWmsDetailMapper.update(done, new QueryWrapper<PlatformWmsDetail>().eq("wms_job_id", notice.getId()).eq("status", 0));
        });
    }

    /** 各单号都有未取消的通知单时逐一处理，否则什么也不做并应答失败 */
    private WmsBaseResponse each(WmsBaseRequest<WmsActionNoticeRequest> request, Integer type, Consumer<PlatformWmsJob> action) {
        // Every iocode is resolved before any action. One unknown code fails the request with no
        // row changed.
        List<PlatformWmsJob> notices = new ArrayList<>();
        for (WmsActionNoticeRequest item : request == null || request.getData() == null ? List.<WmsActionNoticeRequest>of() : request.getData()) {
            PlatformWmsJob notice = live(item.getIocode(), type);
            if (notice == null) {
                return WmsBaseResponse.fail("通知单不存在：" + item.getIocode());
            }
            notices.add(notice);
        }
        // A null request, null data or an empty list all end here.
        if (notices.isEmpty()) {
            return WmsBaseResponse.fail("data为空");
        }
        notices.forEach(action);
        return new WmsBaseResponse();
    }

    private PlatformWmsJob live(String iocode, Integer type) {
        // A null iocode counts as not found. When type is null, the eq condition is dropped. limit
        // 1 picks one live notice if several share the code.
        return iocode == null ? null : platformWmsJobMapper.selectOne(new QueryWrapper<PlatformWmsJob>().eq("iocode", iocode)
                .eq(type != null, "type", type).eq("status", 0).last("limit 1"));
    }

    /** 告知 WMS 运输单的作业月台；从不抛出 */
    public void orderPlatformBind(PlatformJob job) {
        // The body carries the bill code, the dock id and name, and the front plate from the job.
        String body = new JSONObject().fluentPut("carryBillCode", job.getBillCode()).fluentPut("platformId", job.getPlatformId())
                .fluentPut("platformName", job.getPlatformName()).fluentPut("carCodeFront", job.getCarCodeFront()).toJSONString();
        String url = null;
        String answer;
        // Starts as failed, so an exception before the reply is parsed is logged as a failure.
        int success = 1;
        try {
            url = systemDictDataBiz.queryByCode("WMS_PARAM", "WMS_URL").getCode() + "/orderPlatformBind";
            answer = post(url, body);
            WmsBaseResponse response = JSON.parseObject(answer, WmsBaseResponse.class);
            // A null or unparsable reply, or any code other than SUCCESS, counts as failure.
            success = response != null && Constants.equalsInteger(response.getCode(), WmsBaseResponse.SUCCESS) ? 0 : 1;
        } catch (RuntimeException e) {
            answer = String.valueOf(e);
        }
        // Always logs as an outgoing call of type 0. url is null when the dictionary lookup
        // failed.
        saveInterfaceLog(url, "【WMS】月台绑定", body, success, answer, 0);
    }

    /** POST JSON，返回应答文本 */
    static String post(String url, String json) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return REST.postForObject(url, new HttpEntity<>(json, headers), String.class);
    }

    /**
     * Also used by TmsService, so TMS and WMS calls share one log. The type argument separates
     * outgoing calls (0) from WMS pushes (1).
     */
    public void saveInterfaceLog(String url, String name, String request, Integer success, String response, Integer type) {
        WmsInterfaceLog row = new WmsInterfaceLog();
        row.setUrl(url);
        row.setName(name);
        row.setRequest(request);
        row.setSuccess(success);
        row.setResponse(response);
        row.setType(type);
        wmsInterfaceLogService.create(row);
    }
}
