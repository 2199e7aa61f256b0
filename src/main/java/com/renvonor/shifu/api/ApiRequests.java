/*
 * Builds and fires the app's HTTP calls to the worker API. Each static method creates an anonymous
 * JsonRequest subclass aimed at one endpoint URL, which is the endpoint path plus the shared
 * ApiConfig.urlParams suffix. It pairs that URL with the response class the caller's
 * ResultCallback is typed for. The request body comes from an overridden getJsonBody, which packs
 * the method's final parameters, or a caller-supplied map, into a HashMap and serializes it
 * through toJsonString, the single fastjson call at the bottom. Every method calls execute on the
 * request and then returns that same object. The class keeps no fields of its own; its only shared
 * input is the static ApiConfig.urlParams string, read each time a URL is built.
 */
package com.renvonor.shifu.api;

import com.alibaba.fastjson.JSON;
import com.renvonor.shifu.data.entity.BaseHttpResponse;
import com.renvonor.shifu.data.entity.account.CoinHistoryResponse;
import com.renvonor.shifu.data.entity.account.ServantCoverageVoList;
import com.renvonor.shifu.data.entity.account.StatisticsResponse;
import com.renvonor.shifu.data.entity.account.StatusResponse;
import com.renvonor.shifu.data.entity.account.UserCoinResponse;
import com.renvonor.shifu.data.entity.account.UserInfoResponse;
import com.renvonor.shifu.data.entity.account.ValidCodeResponse;
import com.renvonor.shifu.data.entity.account.ZhiMaAuthInfoResponse;
import com.renvonor.shifu.data.entity.branches.ApplyMasterResponse;
import com.renvonor.shifu.data.entity.branches.BranchStatistcResponse;
import com.renvonor.shifu.data.entity.branches.BranchesCoverageInfo;
import com.renvonor.shifu.data.entity.branches.BranchesResponse;
import com.renvonor.shifu.data.entity.branches.ManageBranchesResponse;
import com.renvonor.shifu.data.entity.branches.MasterListResponse;
import com.renvonor.shifu.data.entity.branches.MyBranchesResponse;
import com.renvonor.shifu.data.entity.branches.SearchBranchesResponse;
import com.renvonor.shifu.data.entity.common.MsgResponse;
import com.renvonor.shifu.data.entity.common.NewMsgCountResponse;
import com.renvonor.shifu.data.entity.common.VersionResponse;
import com.renvonor.shifu.data.entity.mine.FinanceLogListResponse;
import com.renvonor.shifu.data.entity.mine.FinanceResponse;
import com.renvonor.shifu.data.entity.mine.MineResponse;
import com.renvonor.shifu.http.BaseRequest;
import com.renvonor.shifu.http.JsonRequest;
import com.renvonor.shifu.http.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static request factories, none of which read or write instance or static fields here,
 * so calls from different screens share no request state inside this class.
 */
public class ApiRequests {

    /**
     * 获取验证码
     *
     * @param validateCodeType 验证码类型
     * @param mobile 手机号
     */
    public static BaseRequest requestValidateCode(final int validateCodeType, final String mobile, ResultCallback<ValidCodeResponse> callback) {
        // ApiConfig.urlParams is concatenated when this method runs, so the suffix in effect at
        // call time is baked into this request's URL; a later change to urlParams does not affect
        // requests already built.
        String url = "https://worker.api.example/v1/api/common/getValidateCode" + ApiConfig.urlParams;
        // The anonymous subclass captures the final parameters, and the JSON body is assembled
        // from them only when getJsonBody is invoked, not when the request object is constructed.
        BaseRequest request = new JsonRequest<ValidCodeResponse>(url, ValidCodeResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("mobile", mobile);
                map.put("validateCodeType", validateCodeType);
                // businessType is fixed at 1 for every code requested through this method; only
                // validateCodeType and mobile vary between calls.
                map.put("businessType", 1);
                // Serialization goes through toJsonString, and by fastjson's default settings a
                // null value is dropped rather than written. With mobile null and validateCodeType
                // 2, the body is the two remaining keys, for example businessType 1 and
                // validateCodeType 2.
                return toJsonString(map);
            }
        };
        // execute is called here rather than by the caller, and the request is returned afterwards
        // so the caller can keep a reference to it; callers receive a request that has already had
        // execute invoked.
        request.execute();
        return request;
    }

    /**
     * 登录
     */
    public static BaseRequest loginServant(final String mobile, final String validateCode, ResultCallback<UserInfoResponse> callback) {
        // Login sends only the mobile and the verification code, with no token, like
        // requestValidateCode; later calls such as getServant and getMine key on a token instead.
        String url = "https://worker.api.example/v1/api/servant/login" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<UserInfoResponse>(url, UserInfoResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("mobile", mobile);
                map.put("validateCode", validateCode);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 获取我的铭信余额
     *
     * @param userId 用户id
     */
    public static BaseRequest getCoinBalance(final String userId, ResultCallback<UserCoinResponse> callback) {
        // The balance lookup is keyed by userId in the body rather than by a token, so the caller
        // must already hold the user id.
        String url = "https://worker.api.example/v1/api/financeXin/info/getBalance" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<UserCoinResponse>(url, UserCoinResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 获取师傅信息
     */
    public static BaseRequest getServant(final String token, ResultCallback<UserInfoResponse> callback) {
        // Same shape as the other token calls: the token travels inside the JSON body under the
        // key token, not in the URL or a header set here.
        String url = "https://worker.api.example/v1/api/servant/getServant" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<UserInfoResponse>(url, UserInfoResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 提取铭信
     *
     * @param userId 用户ID
     * @param amount 数量
     */
    public static BaseRequest withdraw(final String userId, final double amount, ResultCallback<BaseHttpResponse> callback) {
        // The URL is built inline in the constructor argument; it is still the endpoint path
        // followed by ApiConfig.urlParams, as in the methods that use a local url variable.
        BaseRequest request = new JsonRequest<BaseHttpResponse>("https://worker.api.example/v1/api/financeXin/withdraw" + ApiConfig.urlParams, BaseHttpResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                // amount is a double and serializes as a JSON number, so 12.5 becomes amount 12.5
                // in the body. No range or sign check happens here, so zero or negative amounts
                // reach the server unchanged.
                map.put("amount", amount);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 根据师傅ID获取师傅信息
     *
     * @param servantId 师傅id
     */
    public static BaseRequest getServantByServantId(final String servantId, ResultCallback<UserInfoResponse> callback) {
        // Looks up a servant by an explicit servantId instead of the caller's own token, while
        // still deserializing into the same UserInfoResponse as getServant and loginServant.
        String url = "https://worker.api.example/v1/api/servant/getByServantId" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<UserInfoResponse>(url, UserInfoResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("servantId", servantId);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 获取铭信历史记录
     *
     * @param userId   用户ID
     * @param pageNo   页码
     * @param pageSize 每页大小
     */
    public static BaseRequest getFinanceHistory(final String userId, final int pageNo, final int pageSize, ResultCallback<CoinHistoryResponse> callback) {
        // Paged history keyed by userId; pageNo and pageSize are forwarded as given.
        BaseRequest request = new JsonRequest<CoinHistoryResponse>("https://worker.api.example/v1/api/financeXin/financeHistory" + ApiConfig.urlParams, CoinHistoryResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                // Neither paging value is validated or clamped here; whether pages start at 0 or 1
                // is decided by the caller and the server. A pageSize of 0 is sent as 0.
                map.put("pageNo", pageNo);
                map.put("pageSize", pageSize);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 显示我的列表
     */
    public static BaseRequest getMine(final String token, ResultCallback<MineResponse> callback) {
        // Token-only request whose body has the single key token; the result is parsed as
        // MineResponse.
        String url = "https://worker.api.example/v1/api/servant/mine" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<MineResponse>(url, MineResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 查询用户参加分组
     */
    public static BaseRequest getBranchMine(final String token, ResultCallback<BranchesResponse> callback) {
        // Posts to the branch/mine endpoint with just the token and parses a BranchesResponse.
        // getMyBranch, by contrast, posts to a servant path and parses MyBranchesResponse.
        String url = "https://worker.api.example/v1/api/branch/mine" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<BranchesResponse>(url, BranchesResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 申请加入分组
     *
     * @param branchId 分组 id
     */
    public static BaseRequest joinBranch(final String token, final String branchId, ResultCallback<BaseHttpResponse> callback) {
        // Joining uses the branch path, while quitBranch and changeBranch post to branch/servant
        // paths; all three send token and branchId and expect a plain BaseHttpResponse.
        BaseRequest request = new JsonRequest<BaseHttpResponse>("https://worker.api.example/v1/api/branch/joinBranch" + ApiConfig.urlParams, BaseHttpResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("branchId", branchId);
                map.put("token", token);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 退出分组
     */
    public static BaseRequest quitBranch(final String token, final String branchId, ResultCallback<BaseHttpResponse> callback) {
        // Leaving a group sends the same two keys as joinBranch, token and branchId, to a
        // different endpoint.
        String url = "https://worker.api.example/v1/api/branch/servant/quitBranch" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<BaseHttpResponse>(url, BaseHttpResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                map.put("branchId", branchId);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 申请提现
     */
    public static BaseRequest applyWithdraw(final String token, final String account, final double amount, ResultCallback<BaseHttpResponse> callback) {
        // Distinct from withdraw: this call is token-based and adds a target account string, and
        // it posts to the finance/withdraw path rather than the financeXin path.
        String url = "https://worker.api.example/v1/api/finance/withdraw/applyWithdraw" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<BaseHttpResponse>(url, BaseHttpResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                map.put("account", account);
                // As in withdraw, amount goes out as a JSON number with no check on sign or
                // precision; for example 100.0 is serialized by fastjson as a number, not a
                // string.
                map.put("amount", amount);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 服务师傅更新位置
     *
     * @param userId    用户id
     * @param longitude 经度
     * @param latitude  纬度
     */
    public static BaseRequest gainServantPosition(final String userId, final String longitude, final String latitude, ResultCallback<BaseHttpResponse> callback) {
        // Position updates are keyed by userId, and coordinates are passed in as strings, so
        // formatting such as decimal places is fixed by the caller before this method is reached.
        BaseRequest request = new JsonRequest<BaseHttpResponse>("https://worker.api.example/v1/api/user/gainServantPosition" + ApiConfig.urlParams, BaseHttpResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                // The same userId value is sent under both userId and id, so the body always
                // carries the two keys with identical values.
                map.put("id", userId);
                // Because longitude and latitude are Strings, they serialize as quoted JSON
                // strings, not numbers; a value of 116.40 keeps its trailing zero exactly as
                // given.
                map.put("longitude", longitude);
                map.put("latitude", latitude);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 绑定ID
     *
     * @param clientId 客户端ID
     * @param type     用户类型
     * @param isBind   是否绑定
     */
    public static BaseRequest bindClientId(final String token, final String clientId, final int type, final int isBind, ResultCallback<BaseHttpResponse> callback) {
        // Registers or unregisters a push client id for the token's user, depending on the isBind
        // value the caller supplies.
        BaseRequest request = new JsonRequest<BaseHttpResponse>("https://worker.api.example/v1/api/push/bindClientId" + ApiConfig.urlParams, BaseHttpResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                map.put("clientId", clientId);
                // The parameter named type is written under the JSON key userType, so the body key
                // differs from the Java parameter name.
                map.put("userType", type);
                // isBind is an int, not a boolean, so it serializes as a JSON number rather than
                // true or false; the accepted values are set by the caller and server.
                map.put("isBind", isBind);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 审批更改师傅状态
     */
    public static BaseRequest auditServant(final String token, final String servantId, final int status, ResultCallback<BaseHttpResponse> callback) {
        // Changes a servant's status within the caller's group; status is forwarded as a raw int
        // with no mapping or range check in this method.
        String url = "https://worker.api.example/v1/api/branch/servant/audit" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<BaseHttpResponse>(url, BaseHttpResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                map.put("servantId", servantId);
                map.put("status", status);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 师傅状态
     */
    public static BaseRequest getServantStatus(final String token, ResultCallback<StatusResponse> callback) {
        // Token-only status lookup whose response is parsed into StatusResponse.
        String url = "https://worker.api.example/v1/api/servant/getStatus" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<StatusResponse>(url, StatusResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 查看分组统计信息
     */
    public static BaseRequest getBranchStatistic(final String token, ResultCallback<BranchStatistcResponse> callback) {
        // Token-only request for group statistics, parsed into BranchStatistcResponse.
        String url = "https://worker.api.example/v1/api/branch/getStatistic" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<BranchStatistcResponse>(url, BranchStatistcResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 师傅分组更换
     */
    public static BaseRequest changeBranch(final String token, final String branchId, ResultCallback<BaseHttpResponse> callback) {
        // Moves the caller to another group by branchId; like quitBranch it posts token and
        // branchId to a branch/servant endpoint.
        String url = "https://worker.api.example/v1/api/branch/servant/changeBranch" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<BaseHttpResponse>(url, BaseHttpResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                map.put("branchId", branchId);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 删除师傅
     */
    public static BaseRequest deleteServant(final String token, final String servantId, ResultCallback<BaseHttpResponse> callback) {
        // Removes the servant identified by servantId, using the caller's token for the request,
        // and expects only the base response.
        String url = "https://worker.api.example/v1/api/branch/servant/deleteServant" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<BaseHttpResponse>(url, BaseHttpResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                map.put("servantId", servantId);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 申请入群师傅列表请求
     */
    public static BaseRequest getApplyList(final String token, final int pageNo, final int pageSize, ResultCallback<ApplyMasterResponse> callback) {
        // Paged list of applicants; pageNo and pageSize are forwarded unchanged together with the
        // token.
        BaseRequest request = new JsonRequest<ApplyMasterResponse>("https://worker.api.example/v1/api/branch/servant/getApplyList" + ApiConfig.urlParams, ApplyMasterResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                map.put("pageNo", pageNo);
                map.put("pageSize", pageSize);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 获取师傅分组列表
     */
    public static BaseRequest getMyBranch(final String token, ResultCallback<MyBranchesResponse> callback) {
        // Token-only call on a servant path returning MyBranchesResponse, distinct from
        // getBranchMine and getBranch, which post to branch endpoints.
        String url = "https://worker.api.example/v1/api/servant/getMyBranch" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<MyBranchesResponse>(url, MyBranchesResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * Token-only call to branch/getBranch whose result is parsed as ManageBranchesResponse rather
     * than the branch list types used by getMyBranch and getBranchMine.
     */
    public static BaseRequest getBranch(final String token, ResultCallback<ManageBranchesResponse> callback) {
        String url = "https://worker.api.example/v1/api/branch/getBranch" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<ManageBranchesResponse>(url, ManageBranchesResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 提交意见反馈
     */
    public static BaseRequest submitFeedback(final String servantId, final String servantMobile, final String content, final List<String> imgUrlList, ResultCallback<BaseHttpResponse> callback) {
        // Feedback is keyed by servantId and servantMobile passed in directly, not by a token, and
        // may carry image URLs.
        BaseRequest request = new JsonRequest<BaseHttpResponse>("https://worker.api.example/v1/api/feedback/submitFeedback" + ApiConfig.urlParams, BaseHttpResponse.class, callback) {
            @Override
            public String getJsonBody() {
                // A raw Map is used here, so the List value goes in without generic checks and is
                // handed to toJsonString through an unchecked conversion.
                Map map = new HashMap<>();
                map.put("servantMobile", servantMobile);
                map.put("servantId", servantId);
                map.put("content", content);
                // fastjson writes the list as a JSON array, for example two URLs become a
                // two-element array of strings; an empty list yields an empty array, while a null
                // list is dropped by default.
                map.put("imgUrlList", imgUrlList);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * Paged statistics keyed by agentId rather than a token; both paging values pass through
     * untouched.
     */
    public static BaseRequest listStatistics(final String agentId, final int pageNo, final int pageSize, ResultCallback<StatisticsResponse> callback) {
        BaseRequest request = new JsonRequest<StatisticsResponse>("https://worker.api.example/v1/api/order/statistics/list" + ApiConfig.urlParams, StatisticsResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("agentId", agentId);
                map.put("pageNo", pageNo);
                map.put("pageSize", pageSize);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 获取最新的版本
     */
    public static BaseRequest getLatestVersion(final String appName, ResultCallback<VersionResponse> callback) {
        // Version check posting to the app version endpoint and parsing a VersionResponse.
        BaseRequest request = new JsonRequest<VersionResponse>("https://worker.api.example/v1/api/app/version/getLatestVersion" + ApiConfig.urlParams, VersionResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                // The body holds only appType, fixed at 1, so every call from this method sends
                // the same body regardless of its arguments.
                map.put("appType", 1);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 查询消息列表
     */
    public static BaseRequest getNotifyList(final String token, final int userType, final int pageNo, final int pageSize, ResultCallback<MsgResponse> callback) {
        // userType here comes from the caller, unlike updateIsViewAll, which hard-codes it; the
        // same token can therefore query different user types' notifications.
        BaseRequest request = new JsonRequest<MsgResponse>("https://worker.api.example/v1/api/notify/getNotifyList" + ApiConfig.urlParams, MsgResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                map.put("userType", userType);
                map.put("pageNo", pageNo);
                map.put("pageSize", pageSize);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;

    }

    /**
     * 查询财务流水
     */
    public static BaseRequest getFinanceLogList(final String token, final int pageNo, final int pageSize, ResultCallback<FinanceLogListResponse> callback) {
        // Paged finance log list; token, pageNo and pageSize are forwarded without validation.
        BaseRequest request = new JsonRequest<FinanceLogListResponse>("https://worker.api.example/v1/api/finance/log/getFinanceLogList" + ApiConfig.urlParams, FinanceLogListResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                map.put("pageNo", pageNo);
                map.put("pageSize", pageSize);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 更新消息
     */
    public static BaseRequest updateIsView(final String notifyId, ResultCallback<BaseHttpResponse> callback) {
        // Marks a single notification by notifyId only; no token is sent, so the notification is
        // identified solely by that id.
        String url = "https://worker.api.example/v1/api/notify/updateIsView" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<BaseHttpResponse>(url, BaseHttpResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("notifyId", notifyId);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 更新消息
     */
    public static BaseRequest updateIsViewAll(final String token, ResultCallback<BaseHttpResponse> callback) {
        // Marks all of the token holder's notifications in one call, in contrast to updateIsView,
        // which targets one notifyId.
        String url = "https://worker.api.example/v1/api/notify/updateIsViewAll" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<BaseHttpResponse>(url, BaseHttpResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                // userType is fixed at 2 for this call, whereas getNotifyList and getNewMsgCount
                // take userType as a parameter.
                map.put("userType", 2);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 修改师傅信息
     */
    public static BaseRequest modifyServant(final Map<String, Object> body, ResultCallback<BaseHttpResponse> callback) {
        // The caller builds the whole body, so which servant fields are changed depends entirely
        // on the keys placed in the map.
        String url = "https://worker.api.example/v1/api/servant/modifyServant" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<BaseHttpResponse>(url, BaseHttpResponse.class, callback) {
            @Override
            public String getJsonBody() {
                // The captured map is serialized as-is when getJsonBody runs, with no copy taken
                // here, so entries changed between this call and that moment would appear in the
                // body.
                return toJsonString(body);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 更换手机号: the body holds the new mobile, the code sent to it and the servant's token.
     */
    public static BaseRequest changeMobile(final Map<String, Object> body, ResultCallback<BaseHttpResponse> callback) {
        // The body map is supplied whole by the caller and passed straight to the endpoint.
        String url = "https://worker.api.example/v1/api/servant/changeMobile" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<BaseHttpResponse>(url, BaseHttpResponse.class, callback) {
            @Override
            public String getJsonBody() {
                // As in modifyServant, the caller's map is serialized directly, and any null
                // values in it are omitted under fastjson defaults.
                return toJsonString(body);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 芝麻认证查询
     */
    public static BaseRequest requestZhimaQuery(final String token, final String bizNo, ResultCallback<ZhiMaAuthInfoResponse> callback) {
        // Sends the token and a bizNo and parses the reply into ZhiMaAuthInfoResponse, the same
        // response type used by the two calls that follow.
        String url = "https://worker.api.example/v1/api/zmCertification/zCCQ" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<ZhiMaAuthInfoResponse>(url, ZhiMaAuthInfoResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                map.put("bizNo", bizNo);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 芝麻信用认证
     */
    public static BaseRequest requestZhimaAuth(final String token, final String certName, final String certNo, final String bizCode, ResultCallback<ZhiMaAuthInfoResponse> callback) {
        // Starts an identity check by sending certName, certNo and bizCode with the token; the
        // certification values are placed in the body unchanged.
        String url = "https://worker.api.example/v1/api/zmCertification/zCCI" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<ZhiMaAuthInfoResponse>(url, ZhiMaAuthInfoResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                map.put("certName", certName);
                map.put("certNo", certNo);
                map.put("bizCode", bizCode);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 芝麻信用认证
     */
    public static BaseRequest requestZhimaCheck(final String token, final String bizNo, final String returnUrl, ResultCallback<ZhiMaAuthInfoResponse> callback) {
        // Sends bizNo together with a returnUrl string; the URL is written as an ordinary JSON
        // string value, so any escaping is left to fastjson.
        String url = "https://worker.api.example/v1/api/zmCertification/zCCC" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<ZhiMaAuthInfoResponse>(url, ZhiMaAuthInfoResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                map.put("bizNo", bizNo);
                map.put("returnUrl", returnUrl);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * Search is driven only by the free-text content value, with no token, and its result is
     * parsed as SearchBranchesResponse; an empty string is still sent as a key with an empty
     * value.
     */
    public static BaseRequest searchJoinableBranches(final String content, ResultCallback<SearchBranchesResponse> callback) {
        BaseRequest request = new JsonRequest<SearchBranchesResponse>("https://worker.api.example/v1/api/branch/getJoinBranchList" + ApiConfig.urlParams, SearchBranchesResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("content", content);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * Token-only request for the caller's finance summary, parsed into FinanceResponse.
     */
    public static BaseRequest getFinance(final String token, ResultCallback<FinanceResponse> callback) {
        String url = "https://worker.api.example/v1/api/finance/getFinance" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<FinanceResponse>(url, FinanceResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * Replaces or edits the servant's coverage by sending the full list of ServantCoverageVoList
     * entries with the token.
     */
    public static BaseRequest modifyServantCoverage(final String token, final List<ServantCoverageVoList> servantCoverageList, ResultCallback<BaseHttpResponse> callback) {
        String url = "https://worker.api.example/v1/api/servant/coverage/modifyServantCoverage" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<BaseHttpResponse>(url, BaseHttpResponse.class, callback) {
            @Override
            public String getJsonBody() {
                // Raw Map again, so the typed list can be stored next to the token string without
                // generic casts.
                Map map = new HashMap<>();
                map.put("token", token);
                // fastjson serializes each ServantCoverageVoList element as a JSON object built
                // from its bean properties, so the wire field names follow that class's getters.
                map.put("servantCoverageList", servantCoverageList);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * Unread notification count for the given token and userType, parsed into NewMsgCountResponse.
     */
    public static BaseRequest getNewMsgCount(final String token, final int userType, ResultCallback<NewMsgCountResponse> callback) {
        String url = "https://worker.api.example/v1/api/notify/getUnReadNotifyCount" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<NewMsgCountResponse>(url, NewMsgCountResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                map.put("userType", userType);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * Paged list of servants in the caller's group; pageNo and pageSize are sent exactly as given.
     */
    public static BaseRequest getBranchServantList(final String token, final int pageNo, final int pageSize, ResultCallback<MasterListResponse> callback) {
        BaseRequest request = new JsonRequest<MasterListResponse>("https://worker.api.example/v1/api/branch/servant/getBranchServantList" + ApiConfig.urlParams, MasterListResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                map.put("pageNo", pageNo);
                map.put("pageSize", pageSize);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * Like modifyServant, the caller supplies the whole body map, which is serialized directly
     * when getJsonBody runs.
     */
    public static BaseRequest modifyBranch(final Map<String, Object> body, ResultCallback<BaseHttpResponse> callback) {
        String url = "https://worker.api.example/v1/api/branch/modifyBranch" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<BaseHttpResponse>(url, BaseHttpResponse.class, callback) {
            @Override
            public String getJsonBody() {
                return toJsonString(body);
            }
        };
        request.execute();
        return request;
    }

    /**
     * Sends the full list of BranchesCoverageInfo entries with the token; each entry becomes a
     * JSON object through fastjson's bean serialization.
     */
    public static BaseRequest modifyBranchCoverage(final String token, final List<BranchesCoverageInfo> branchCoverageList, ResultCallback<BaseHttpResponse> callback) {
        String url = "https://worker.api.example/v1/api/branch/coverage/modifyBranchCoverage" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<BaseHttpResponse>(url, BaseHttpResponse.class, callback) {
            @Override
            public String getJsonBody() {
                // Raw Map lets the list sit beside the token string; toJsonString receives it
                // through an unchecked conversion.
                Map map = new HashMap<>();
                map.put("token", token);
                map.put("branchCoverageList", branchCoverageList);
                return toJsonString(map);
            }
        };
        request.execute();
        return request;
    }


    /**
     * The single serialization point for every body built above, so changing fastjson features
     * here changes every request. Key order in the output follows HashMap iteration, not insertion
     * order, and null values are omitted under fastjson's defaults.
     */
    public static String toJsonString(Map<String, Object> map) {
        return JSON.toJSONString(map);
    }

}
