/*
 * Shows the word course's section list on top of CustomSectionListActivity, using its own
 * background, bundled font and item layout. The page number is hidden after setup and again
 * whenever it would change. Test sections and ordinary day sections get different labels.
 */
package cn.obvevo.aicourse.ui.activity;

import cn.obvevo.aicourse.R;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvevo.aicourse.model.CustomSection;

public class WordSectionActivity extends CustomSectionListActivity{
    public Typeface typeface=null;
    @Override
    public void initView() {
        super.initView();
        // The font is loaded once here and reused for the text of every item built later.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/FZY4JW.TTF");
        pageNumberView.setVisibility(View.GONE);
    }

    @Override
    public int getSectionBg() {
        return R.mipmap.word_section_bg;
    }

    @Override
    public void changePageNumber() {
        // Overridden so the page number stays hidden whenever the base class would update it.
        pageNumberView.setVisibility(View.GONE);
    }

    @Override
    public View buildNewSectionItemView(CustomSection section) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_word_section, null);
        ImageView imageView=(ImageView)view.findViewById(R.id.list_item_image);
        TextView nameEn=(TextView)view.findViewById(R.id.name_en);
        TextView namech=(TextView)view.findViewById(R.id.name_ch);
        TextView daynum=(TextView)view.findViewById(R.id.day_num);

        // Section type 99 marks a test; tests are numbered from testCount, which advances once per
        // test item built, so numbers follow the order in which the views are created.
        if(section.sectionType==99){
            imageView.setImageResource(R.mipmap.word_test_item_bg);
            nameEn.setText(String.format("Test% 02d",testCount));
            namech.setText(String.format("阶段测评%d",testCount));
            view.findViewById(R.id.section_daynum).setVisibility(View.GONE);
            testCount++;
        }else {
            // A normal section with dayNum 3 shows "Exercise 03", "第3单元" and "3".
            nameEn.setText(String.format("Exercise %02d", section.dayNum));
            namech.setText(String.format("第%d单元", section.dayNum));
            daynum.setText(String.valueOf(section.dayNum));
        }

        nameEn.setTypeface(typeface);
        namech.setTypeface(typeface);
        daynum.setTypeface(typeface);
        return view;
    }
}
