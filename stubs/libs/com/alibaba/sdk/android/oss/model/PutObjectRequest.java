// Stand-in for Aliyun OSS's PutObjectRequest (object upload request); the code only names the type.
package com.alibaba.sdk.android.oss.model;

public class PutObjectRequest {
}
