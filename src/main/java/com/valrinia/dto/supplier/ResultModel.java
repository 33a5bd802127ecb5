package com.valrinia.dto.supplier;

/**
 * 接口返回结果（ret/msg/contents），ret 为 0 表示成功。
 */
public class ResultModel extends unnamed.ApiResult2 {

}
