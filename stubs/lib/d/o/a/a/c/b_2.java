// Stand-in for the obfuscated HTTP helper's file callback: writes the body to destFileDir/destFileName.
package d.o.a.a.c;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.Response;

public abstract class b_2 extends a_2<File> {

	private final String destFileDir;
	private final String destFileName;

	public b_2(String destFileDir, String destFileName) {
		this.destFileDir = destFileDir;
		this.destFileName = destFileName;
	}

	@Override
	public File b(Response response, int id) throws Exception {
		File dir = new File(destFileDir);
		dir.mkdirs();
		File file = new File(dir, destFileName);
		Files.copy(response.body().byteStream(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return file;
	}
}
