package com.rennonix.hongbao.servce.serviceapi;

import com.rennonix.hongbao.bean.request.ReqBaseInfo;
import com.rennonix.hongbao.bean.request.ReqInit;
import com.rennonix.hongbao.bean.request.ReqInviteList;
import com.rennonix.hongbao.bean.request.ReqMyHongBao;
import com.rennonix.hongbao.bean.request.ReqMyHongBaoList;
import com.rennonix.hongbao.bean.request.ReqMyWithdraw;
import com.rennonix.hongbao.bean.request.ReqRoleInfo;
import com.rennonix.hongbao.bean.request.ReqTaskList;
import com.rennonix.hongbao.bean.request.ReqTaskReceive;
import com.rennonix.hongbao.bean.request.ReqWithdraw;
import com.rennonix.hongbao.bean.request.ReqWithdrawGear;
import com.rennonix.hongbao.bean.response.BaseInfoBean;
import com.rennonix.hongbao.bean.response.InitBean;
import com.rennonix.hongbao.bean.response.InviteItem;
import com.rennonix.hongbao.bean.response.MyHongBaoBean;
import com.rennonix.hongbao.bean.response.MyHongBaoItem;
import com.rennonix.hongbao.bean.response.MyWithdrawItem;
import com.rennonix.hongbao.bean.response.RoleInfoBean;
import com.rennonix.hongbao.bean.response.TaskItem;
import com.rennonix.hongbao.bean.response.WithdrawBean;
import com.rennonix.hongbao.bean.response.WithdrawGearBean;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.bean.PageBean;

import java.util.ArrayList;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The red-envelope server's calls, relative to Constants.API_BASE_URL; each body is signed and
 * encrypted by ConverterFactory.
 */
public interface Service {
    /**
     * Paths have no leading slash, so they are resolved against API_BASE_URL, which must end with
     * "/". This call comes first; the other calls carry the redToken it returns.
     */
    @POST("hongbao/init")
    Observable<BaseResponse<InitBean>> initHongBao(@Body ReqInit req);

    @POST("hongbao/role")
    Observable<BaseResponse<RoleInfoBean>> roleInfoUpload(@Body ReqRoleInfo req);

    @POST("hongbao/base_info")
    Observable<BaseResponse<BaseInfoBean>> getBaseInfo(@Body ReqBaseInfo req);

    @POST("hongbao/task_list")
    Observable<BaseResponse<ArrayList<TaskItem>>> getTaskList(@Body ReqTaskList req);

    /**
     * data is a plain String and is not parsed further.
     */
    @POST("hongbao/task_receive")
    Observable<BaseResponse<String>> getTaskReceive(@Body ReqTaskReceive req);

    @POST("hongbao/my_hongbao")
    Observable<BaseResponse<MyHongBaoBean>> getMyHongBao(@Body ReqMyHongBao req);

    /**
     * Paged calls return a PageBean; the rest return the object or list directly.
     */
    @POST("hongbao/hongbao_list")
    Observable<BaseResponse<PageBean<MyHongBaoItem>>> getHongBaoList(@Body ReqMyHongBaoList req);

    @POST("hongbao/invite_list")
    Observable<BaseResponse<PageBean<InviteItem>>> getInviteList(@Body ReqInviteList req);

    @POST("hongbao/withdraw_list")
    Observable<BaseResponse<PageBean<MyWithdrawItem>>> getMyWithdraw(@Body ReqMyWithdraw req);

    @POST("hongbao/withdraw_gear")
    Observable<BaseResponse<ArrayList<WithdrawGearBean>>> getWithdrawGear(@Body ReqWithdrawGear req);

    @POST("hongbao/withdraw")
    Observable<BaseResponse<WithdrawBean>> getWithdraw(@Body ReqWithdraw req);
}
