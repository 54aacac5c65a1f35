/*
 * Shows a list of VoiceItem choices and hands the one picked to the page's RefreshListener before
 * leaving the page.
 */
package com.elvator.support.tts;

import com.elvator.common.ListItem;
import com.elvator.support.ui.CallbackItem;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

public class VoiceListPage extends ListPage {

    private final VoiceItem[] voices;
    private final String promptText;

    public VoiceListPage(CommonListActivity activity, final VoiceItem[] voices, String promptText, RefreshListener handler) {
        super(activity, handler);
        this.voices = voices;
        this.promptText = promptText;
    }

    @Override
    public void fillListView(List<ListItem> list) {
        for (final VoiceItem voice : voices) {
            // Overriding getSpeakString makes each row use the voice's getSpeakText(), tags
            // included, as its spoken string.
            list.add(new CallbackItem(voice.getName(), new CallbackItem.ItemCallback() {
                @Override
                public void onItemClicked(CallbackItem item) {
                    // With no handler a click does nothing and the page stays open; otherwise the
                    // choice is passed on before exitPage leaves.
                    if (handler != null) {
                        handler.onRefreshRequest(voice);
                        mActivity.exitPage();
                    }
                }
            }) {
                @Override
                protected String getSpeakString() {
                    return voice.getSpeakText();
                }
            });
        }
    }

    @Override
    public String getPromptText() {
        return promptText;
    }
}
