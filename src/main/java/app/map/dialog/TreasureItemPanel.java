/*
 * Displays one treasure item in a two-pane window: its icon, name, an optional count and its
 * introduction text. The icon can be found in two ways. A key-based constructor sets mode to -100,
 * which makes createContentView load the icon by image key with the bossbuff sprite type. An
 * id-based constructor takes the mode and count from the caller and loads by item id with the
 * cimelia sprite type. The count appears only when mode is -1. The bottom buttons and the recycle
 * price row are always hidden, so the panel is display-only.
 */
package app.map.dialog;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.image.ImageLoader;
import app.image.ImageLoader.LoadCallback;
import app.image.SpriteType;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;

/**
 * 宝物信息面板
 */
public class TreasureItemPanel extends TwoPaneWindow
{
    /** 道具ID */
    private int itemId;
    /** 道具图片 */
    private Bitmap bitmap;
    /** 道具名称 */
    private String itemName;
    /** 道具图标 */
    private ImageView icon;
    /** 图片key */
    private String imageKey;
    /** 宝物介绍 */
    private String introduction;
    /** 宝物介绍 */
    private TextView introText;
    /** 宝物名称 */
    private TextView nameText;
    /** 数量 */
    private TextView countText;
    /** 数量标签 */
    private TextView countLabel;
    /** 回收价 */
    private LinearLayout priceLayout;
    /** 数量 */
    private int count;
    /** 装备模式-100妖将的宝物 */
    private int mode;

    /**
     * 妖将信息中的宝物用这个函数
     */
    public TreasureItemPanel(CreepTileDialog parentWindow, String name,
            String key, String introString)
    {
        // mode -100 is the marker that createContentView checks to choose key-based loading and
        // the bossbuff sprite type. itemId stays 0 and count stays 0.
        super(GameActivity.instance, parentWindow);
        this.setTitleRes(R.string.nv01s298);
        itemName = name;
        imageKey = key;
        introduction = introString;
        mode = -100;
    }

    /**
     * 按道具ID加载图标的构造函数
     */
    public TreasureItemPanel(TabWindow parentTab, String name, int id,
            String introString, int modeValue, int countValue)
    {
        // imageKey stays null with this constructor, so it works only with a mode other than -100,
        // which sends loading through the item id.
        super(GameActivity.instance, parentTab);
        this.setTitleRes(R.string.nv01s140);
        itemName = name;
        itemId = id;
        introduction = introString;
        // 装备模式
        mode = modeValue;
        count = countValue;
    }

    @SuppressLint("InflateParams")
    @Override
    public View createContentView()
    {
        View contentView = super.createContentView();

        // 道具图标
        icon = (ImageView)contentView.findViewById(R.id.treasure_icon);
        SpriteType type = SpriteType.cimelia;
        if (mode == -100)
        {
            type = SpriteType.bossbuff;
        }
        if (mode == -100)
        {
            // The bitmap returned by the loader is shown right away below. The callback sets the
            // icon again whenever it delivers an image and invalidates the view so it redraws.
            bitmap = ImageLoader.loadImageAsync(imageKey, type,
                    new LoadCallback()
                    {
                        
                        @Override
                        public void onImageLoaded(Bitmap image, String key)
                        {
                            icon.setImageBitmap(image);
                            icon.invalidate();
                            
                        }
                    });
            
        }
        else
        {
            bitmap = ImageLoader.loadByIdAsync(itemId, type, new LoadCallback()
            {
                @Override
                public void onImageLoaded(Bitmap image, String key)
                {
                    icon.setImageBitmap(image);
                    icon.invalidate();
                    
                }
            });
        }
        // A null return from the loader shows the default network placeholder until a callback
        // replaces it.
        if (null != bitmap)
        {
            icon.setImageBitmap(bitmap);
        }
        else
        {
            icon.setImageBitmap(ImageLoader.loadResource(R.drawable.net_img_default));
        }
        // 道具名称
        nameText = (TextView)contentView.findViewById(R.id.treasure_name);
        nameText.setText(itemName);
        // 数量标签
        countLabel = (TextView)contentView.findViewById(R.id.treasure_count_txt);
        // 数量
        countText = (TextView)contentView.findViewById(R.id.treasure_count);
        // 模式为-1时显示数量，其他的直接得到空字符串
        if (mode == -1)
        {
            countLabel.setVisibility(View.VISIBLE);
            countText.setText(count + "");
        }
        else
        {
            // INVISIBLE rather than GONE keeps the label's space, so the layout stays the same in
            // either mode.
            countLabel.setVisibility(View.INVISIBLE);
            countText.setText("");
        }

        // 回收价格
        priceLayout = (LinearLayout)contentView.findViewById(R.id.treasure_recycle_price_layout);
        priceLayout.setVisibility(View.GONE);

        // 宝物介绍
        introText = (TextView)contentView.findViewById(R.id.panel_introduction_text);

        // Must come after introText is looked up above, because showIntroduction writes straight
        // into that view.
        showIntroduction();
        return contentView;
    }

    @SuppressLint("InflateParams")
    @Override
    public View createBottomView()
    {
        // 宝物信息界面不需要展示Bottom按钮，但是Bottom空间需要占用
        View bottomView = View.inflate(activity, R.layout.treasure_item_bottom, null);
        Button button1 = (Button)bottomView.findViewById(R.id.recycle_button);
        Button button2 = (Button)bottomView.findViewById(R.id.batch_use_button);
        Button button3 = (Button)bottomView.findViewById(R.id.use_button);
        Button button4 = (Button)bottomView.findViewById(R.id.lock_button);
        // INVISIBLE keeps each button's space, so the bottom bar keeps its height while showing no
        // actions.
        button1.setVisibility(View.INVISIBLE);
        button2.setVisibility(View.INVISIBLE);
        button3.setVisibility(View.INVISIBLE);
        button4.setVisibility(View.INVISIBLE);

        return bottomView;
    }

    @Override
    public View createLeftView()
    {
        return View.inflate(activity,R.layout.stockpile_use_left_layout, null);
    }

    @Override
    public View createRightView()
    {
        return View.inflate(activity,R.layout.stockpile_use_right_layout, null);
    }
    
    @Override
    public void onSelected()
    {
        
    }

    @Override
    public void onDeselected()
    {
        
    }

    @Override
    public void onHide()
    {
        
    }

    @Override
    public void onRemove()
    {
        
    }

    @Override
    public void onRefresh()
    {
        
    }

    /**
     * 向宝物介绍控件设置宝物介绍字符串，转义的换行符换成真正的换行
     */
    private void showIntroduction()
    {

        // Turns each two-character backslash-n sequence into a real line break. For example, the
        // text A\nB shows A and B on separate lines. introduction must be non-null here, since
        // replace is called on it.
        String introductionText = introduction.replace("\\n", "\n");
        introText.setText(introductionText);
    }
    
}
