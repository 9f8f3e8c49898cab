/*
 * Closes a download with an outcome chosen by kind: 0 gives failed, 1 gives cancelled, and any
 * other value gives saved.
 */
package app.webview;

public final class CompletionTask implements Runnable {

	public final int kind;
	public final FileSaver downloader;
	public final DownloadState state;


	public CompletionTask(
		FileSaver downloader,
		DownloadState state,
		int kindTag
	) {
		this.kind = kindTag;
		this.downloader = downloader;
		this.state = state;
	}


	@Override
	public final void run() {
		switch(kind) {
			case 0: {
				FileSaver downloader = this.downloader;
				DownloadState state = this.state;
				// Failure is reported only while this state is still the saver's current session
				// and has neither completed nor failed, so a stale or finished download is left
				// alone.
				if ((downloader.session == state) && (!state.completed) && (!state.failed)) {
					downloader.close(
					state,
					"failed"
					);
				}
				break;
			}

			case 1: {
				FileSaver downloader = this.downloader;
				DownloadState state = this.state;
				downloader.close(
				state,
				"cancelled"
				);
				break;
			}

			default: {
				FileSaver downloader = this.downloader;
				DownloadState state = this.state;
				downloader.close(
					state,
					"saved"
				);
				break;
			}
		}
			}
}
