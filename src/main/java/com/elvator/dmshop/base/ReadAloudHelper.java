/*
 * readAloud rejects an empty source, prefixes a source that starts with "//" with "http:", passes
 * it through RequestInterceptor.redirect and opens PlayerPage. PlayerPage owns one MediaPlayer at
 * a time together with an AudioPlayState. The first fillListView starts playback, and the player
 * callbacks change the state and redraw the page, which sets the title row's description and the
 * toggle label. The toggle pauses, resumes or replays depending on the state, and leaving with
 * back releases the player.
 */
package com.elvator.dmshop.base;

import android.media.MediaPlayer;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.entity.AudioPlayState;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.networkrequest.RequestInterceptor;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

/**
 * Plays a voice description or a voice remark (a URL or a local file) on a small player page
 * that shows the play state and can pause, resume and replay. Leaving the page stops playback.
 */
public class ReadAloudHelper {

	public enum ContentType { DESCRIPTION, REMARK }

	private ReadAloudHelper() {
	}

	public static void readAloud(CommonListActivity activity, String prompt, String source, String title, ContentType type) {
		if (SpeechHelper.isEmpty2(source)) {
			CommonUtils.showToast(type == ContentType.REMARK ? "暂无语音备注！" : "此商品暂时还没有语音描述哦！");
			return;
		}
		// Only the scheme-relative form is changed, so a source starting with "//" becomes "http:"
		// plus the same text before the redirect is applied.
		activity.setPage(new PlayerPage(activity, prompt, RequestInterceptor.redirect(source.startsWith("//") ? "http:" + source : source), title));
	}

	private static class PlayerPage extends ListPage {
		private static final int TOGGLE = 1;
		private final String prompt, source, title;
		private MediaPlayer player;
		private AudioPlayState state = AudioPlayState.PREPARE;

		PlayerPage(CommonListActivity activity, String prompt, String source, String title) {
			super(activity);
			this.prompt = prompt;
			this.source = source;
			this.title = title;
		}

		private void setState(AudioPlayState s) {
			state = s;
			refreshListView();
		}

		private void play() {
			// The previous player is released first, so a replay never leaves two players running.
			release();
			player = new MediaPlayer();
			player.setOnPreparedListener(mp -> {
				mp.start();
				setState(AudioPlayState.PLAYING);
			});
			player.setOnCompletionListener(mp -> setState(AudioPlayState.FINISH));
			// Returning true marks the error as handled, so MediaPlayer does not also call the
			// completion listener and turn ERROR into FINISH.
			player.setOnErrorListener((mp, what, extra) -> {
				setState(AudioPlayState.ERROR);
				return true;
			});
			try {
				player.setDataSource(source);
				// The state is set directly without a redraw, because callers redraw afterwards;
				// network sources show BUFFING and local ones PREPARE.
				state = source.startsWith("http") ? AudioPlayState.BUFFING : AudioPlayState.PREPARE;
				player.prepareAsync();
			} catch (Exception e) {
				// The toggle label then offers replay, and a click calls play again.
				state = AudioPlayState.ERROR;
			}
		}

		private void release() {
			if (player != null) {
				player.release();
				player = null;
			}
		}

		@Override
		public void fillListView(List<ListItem> list) {
			// Playback is tied to the first draw, and the null check keeps later redraws in
			// PREPARE from starting a second player.
			if (player == null && state == AudioPlayState.PREPARE) play();
			list.add(new SpeakableListItem(0, title, state.getDescription()));
			// Every state other than PLAYING and PAUSE gets the replay label, including PREPARE
			// and BUFFING, where a click does nothing.
			String action = state == AudioPlayState.PLAYING ? "暂停" : state == AudioPlayState.PAUSE ? "继续播放" : "重新播放";
			list.add(new SpeakableListItem(TOGGLE, action));
		}

		@Override
		public void onCmdItemClicked(CommandItem item) {
			if (item.id != TOGGLE) return;
			if (state == AudioPlayState.PLAYING) {
				player.pause();
				setState(AudioPlayState.PAUSE);
			} else if (state == AudioPlayState.PAUSE) {
				player.start();
				setState(AudioPlayState.PLAYING);
			} else if (state != AudioPlayState.PREPARE && state != AudioPlayState.BUFFING) {
				play();
				// play changes the state without redrawing, so the redraw is done here.
				refreshListView();
			}
		}

		@Override
		public String getPromptText() {
			return prompt;
		}

		/** Called when the page is left with back: playback stops there. */
		@Override
		public boolean isBackConfirm() {
			// Setting FINISH keeps a later fillListView from starting playback again, since it
			// only plays in PREPARE.
			release();
			state = AudioPlayState.FINISH;
			return super.isBackConfirm();
		}
	}
}
