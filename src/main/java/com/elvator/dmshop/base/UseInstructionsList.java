/*
 * Builds a help list of usage instructions from an XML document and opens a detail screen showing
 * the text of a chosen entry. The document is read from the app's files directory when a non-empty
 * copy exists there, and otherwise from the bundled asset of the same name. Parsed entries are
 * kept in a static list that belongs to the single page instance, and fillListView copies them
 * into the displayed list. An entry opens either on click or by name lookup through startDetail;
 * both put its content into ContentDetailView under the extra "ContentDetail".
 */
package com.elvator.dmshop.base;

import android.content.Context;
import android.content.Intent;
import android.util.Xml;

import com.elvator.common.CommandItem;
import com.elvator.common.ContentDetailView;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public class UseInstructionsList extends ListPage {

    /**
     * This list is static, so it outlives the instance. loadItems clears it first, so a reload
     * does not duplicate entries.
     */
    private static final ArrayList<UseInstructionItem> items = new ArrayList<UseInstructionItem>();
    private static UseInstructionsList instance = null;

    /**
     * The pattern uses full-width parentheses: "Pay（how to pay）" splits into item "Pay" and
     * description "how to pay". Titles of any other shape keep whatever the superclass constructor
     * set.
     */
    private Pattern titlePattern = Pattern.compile("(.+)（(.+)）"); //标题的正则表达式。
    public class UseInstructionItem extends SpeakableListItem {
        private String name = null; //item名称，用于定位。
        private String content = null; //要显示的说明内容
        /**
         * Mind the argument order: loadItems passes the tag's second attribute as name and its
         * first attribute as title.
         */
        public UseInstructionItem(int id, String name, String title) {
            super(id, title); //调用父类的构造函数构造出一个列表项
            this.name = name;

            Matcher matcher = titlePattern.matcher(title);
            if (matcher.matches()) {
                item = matcher.group(1);
                description = matcher.group(2);
            }
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getName() {
            return name;
        }
    }

    private UseInstructionsList(CommonListActivity activity) {
        super(activity);
        loadItems();
    }

    /**
     * The instance is created only once. Later calls return that same instance, which stays bound
     * to the first activity passed, and the XML is loaded only at that first call.
     */
    public static UseInstructionsList getInstance(CommonListActivity activity) {
        if (instance == null) {
            instance = new UseInstructionsList(activity);
        }
        return instance;
    }

    private void loadItems() {
        //添加入列表项
        items.clear();
        InputStream is = null;
        File file = new File(mActivity.getFilesDir(), "use_instructions.xml");

        try {
            // A missing or zero-length local file falls back to the asset, so an empty copy does
            // not leave the list blank.
            if (!file.exists() || file.length() <= 0) {
                is = mActivity.getAssets().open("use_instructions.xml");
            }
            else {
                is = new FileInputStream(file);
            }

            XmlPullParser xmlParser = Xml.newPullParser();

            xmlParser.setInput(is, "UTF-8");

            int parserEvent = xmlParser.getEventType();
            int itemId = 0;
            while (parserEvent != XmlPullParser.END_DOCUMENT) {
                // Only start tags that have attributes are handled. The first attribute is the
                // title, and the optional second becomes the lookup name, which is null when
                // absent.
                if (parserEvent == XmlPullParser.START_TAG && xmlParser.getAttributeCount() != 0) {
                    String tagName = xmlParser.getName();
                    String name = xmlParser.getAttributeValue(0);
                    String txt = null;
                    if (xmlParser.getAttributeCount() > 1) {
                        txt = xmlParser.getAttributeValue(1);
                    }
                    String content = null;
                    // For every tag except functions, the parser steps one event forward and reads
                    // that event's text. For an element with no text, the next event is not TEXT
                    // and content can be null.
                    if (!"functions".equals(tagName)) {
                        xmlParser.next();
                        content = xmlParser.getText();
                    }
                    UseInstructionItem item = new UseInstructionItem(itemId, txt, name);
                    item.setContent(content);
                    // Only item tags are kept, but itemId advances for every attributed tag, so
                    // kept ids can have gaps. For example, functions, item, item give kept ids 1
                    // and 2.
                    if ("item".equals(tagName)) { //如果是末端节点就添加一项
                        items.add(item);
                    }
                    itemId++;
                }
                parserEvent = xmlParser.next();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void startDetail(Context context, String functionName) {
        // Opens the first entry whose name matches and does nothing if none matches. functionName
        // must not be null, because equals is called on it.
        for (UseInstructionItem item : items) {
            if (functionName.equals(item.getName())) {
                Intent intent = new Intent(context, ContentDetailView.class);
                intent.putExtra("ContentDetail", item.getContent());
                context.startActivity(intent); //开始下一级Activity
                break;
            }
        }
    }

    public void addHelpItem(List<ListItem> list) {
        list.add(new SpeakableListItem(R.string.use_menu_area, "帮助"));
    }

    @Override
    public void fillListView(List<ListItem> list) {
        // Adds the shared entry objects themselves to the list.
        list.addAll(items);
    }

    @Override
    public String getPromptText() {
        return "使用说明界面";
    }

    @Override
    public void onCmdItemClicked(CommandItem item) {
        if (item instanceof UseInstructionItem) {
            UseInstructionItem useInstructionItem = (UseInstructionItem) item;
            String content = useInstructionItem.getContent();
            // Clicking an entry whose content is null does nothing.
            if (content != null) {
                Intent intent = new Intent(mActivity, ContentDetailView.class);
                intent.putExtra("ContentDetail", content);
                mActivity.startActivity(intent);
            }
        }
    }
}
