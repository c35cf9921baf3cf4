/*
 * Runs nine background jobs that sync organisation, user, visitor, authorisation, image and
 * parking-booking data through the hksync services, and freeze members through MemberService. Each
 * job is triggered by Spring's scheduler and first checks the shared timing flag, so one property
 * switches all of them on or off together. This class sets no order among the jobs.
 */
package com.evlavik.task;

import com.evlavik.service.business.MemberService;
import com.evlavik.service.business.impl.hksync.HkSyncEmpowerServiceImpl;
import com.evlavik.service.business.impl.hksync.HkSyncImgServiceImpl;
import com.evlavik.service.business.impl.hksync.HkSyncOrgUserServiceImpl;
import com.evlavik.service.business.impl.hksync.HkSyncVisitServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
@EnableScheduling
public class ScheduleTool {

    @Autowired  private HkSyncImgServiceImpl hkSyncImgService;
    @Autowired  private HkSyncEmpowerServiceImpl hkSyncEmpowerService;
    @Autowired  private HkSyncOrgUserServiceImpl hkSyncOrgUserService;
    @Autowired  private HkSyncVisitServiceImpl hkSyncVisitService;
    @Autowired  private MemberService memberService;



    /**
     * Injected once when the bean is created. The placeholder has no default, so the timing
     * property must be defined for the context to start.
     */
    @Value("${timing}")private Boolean timing;

    /**
     * fixedDelay counts 60,000 ms from the end of one run to the start of the next. A 45-second
     * run therefore starts again every 105 seconds, and runs of one method never overlap.
     */
    @Scheduled(fixedDelay=60*1000)
    public void downloadHkImg() throws Exception {
        if (!timing) {
            return;
        }
        // The method declares throws Exception, so exceptions from the download propagate out of
        // it.
        hkSyncImgService.downHKImgs(0);
    }
    @Scheduled(fixedDelay=60*1000)
    public void syncOrgData() {
        if (!timing) {
            return;
        }
        hkSyncOrgUserService.syncOrgData();
    }

    @Scheduled(fixedDelay=60*1000)
    public void syncUserData() {
        if (!timing) {
            return;
        }
        hkSyncOrgUserService.syncUserData();
    }

    @Scheduled(fixedDelay=60*1000)
    public void syncVisitData() {
        if (!timing) {
            return;
        }
        hkSyncVisitService.syncVisitData();
    }
    @Scheduled(fixedDelay=60*1000)
    public void syncEmpowerData() {
        if (!timing) {
            return;
        }
        hkSyncEmpowerService.syncEmpowerData();
    }

    @Scheduled(fixedDelay=60*1000)
    public void syncEmpowerResultData() {
        if (!timing) {
            return;
        }
        hkSyncEmpowerService.syncEmpowerResultData();
    }
    @Scheduled(fixedDelay=60*1000)
    public void syncEmpowerDetailData() {
        if (!timing) {
            return;
        }
        hkSyncEmpowerService.syncEmpowerDetailData();
    }
    @Scheduled(fixedDelay=60*1000)
    public void syncParkBookData() {
        if (!timing) {
            return;
        }
        // The parking-booking sync is called on the image service, not on a service of its own.
        hkSyncImgService.syncParkBookData();
    }



    @Scheduled(fixedDelay=60*1000)
    public void memberFreeze() {
        if (!timing) {
            return;
        }
        memberService.memberFreeze();
    }

}
