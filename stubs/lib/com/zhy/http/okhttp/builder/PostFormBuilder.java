// Stand-in for okhttputils' form-POST builder; a file part makes it multipart.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

	private final FormBody.Builder form = new FormBody.Builder();
	private final MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
	private boolean hasFile;

	public PostFormBuilder addParams(String name, String value) {
		form.add(name, value);
		multipart.addFormDataPart(name, value);
		return this;
	}

	public PostFormBuilder addFile(String name, String fileName, File file) {
		// Always octet-stream here; okhttputils guesses the media type from the file name.
		multipart.addFormDataPart(name, fileName, RequestBody.create(file, MediaType.get("application/octet-stream")));
		hasFile = true;
		return this;
	}

	public RequestCall build() {
		return new RequestCall(request.post(hasFile ? multipart.build() : form.build()).build());
	}
}
