package unnamed;

/**
 * 接口返回结果（ret/msg/result），由 HttpRequestClient 填写后交给 ResultListener。
 */
public class ResultModel extends ApiResult2 {

}
