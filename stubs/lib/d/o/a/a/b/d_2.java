// Stand-in for the obfuscated HTTP helper's form-POST builder; a file part makes it multipart.
package d.o.a.a.b;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class d_2 extends c_2 {

	private final FormBody.Builder form = new FormBody.Builder();
	private final MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
	private boolean hasFile;

	public d_2 b(String name, String value) {
		form.add(name, value);
		multipart.addFormDataPart(name, value);
		return this;
	}

	public d_2 a(String name, String fileName, File file) {
		multipart.addFormDataPart(name, fileName, RequestBody.create(file, MediaType.get("application/octet-stream")));
		hasFile = true;
		return this;
	}

	public d.o.a.a.f_2 a() {
		return new d.o.a.a.f_2(request.post(hasFile ? multipart.build() : form.build()).build());
	}
}
