/*
 * Shows one prop's introduction screen from intent extras: the name as title, the intro text and
 * an optional background image. A tap on the use button goes through PropsUseListener to
 * requestProp, which posts to the prop endpoint with PropRequestCallback. openPropWeb opens the
 * prop's H5 page in PropsWebActivity and passes the intro along.
 */
package com.quatenor.gk.props;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatenor.gk.R;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.HttpHelper;
import com.quatenor.gk.web.PropsWebActivity;

public class PropsInsActivity extends com.quatenor.gk.base.BaseActivity {
    String propIntro;
    long propId;
    String propName;
    String propModule;
    String background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.propName = this.getIntent().getStringExtra("propName");
        this.propIntro = this.getIntent().getStringExtra("propIntro");
        this.propModule = this.getIntent().getStringExtra("propModule");
        this.background = this.getIntent().getStringExtra("interBackground");
        // The id defaults to -1 when no extra is supplied, and that value then appears in both the
        // request path and the page path, e.g. prop/-1.
        this.propId = this.getIntent().getLongExtra("id", -1);
        this.showTitle(this.propName);
        ((TextView) this.findViewById(R.id.propintro)).setText(this.propIntro);
        ImageView rootLayout = (ImageView) this.findViewById(R.id.rootLayout);
        // Without a background extra, the image view keeps its layout default and nothing is
        // loaded.
        if (!TextUtils.isEmpty(this.background))
            HttpHelper.loadImage(rootLayout, this.background, 0);
        this.findViewById(R.id.use).setOnClickListener(new PropsUseListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_propsins;
    }

    final void requestProp() {
        HttpHelper.post(this, AppConfig.getBaseUrl() + "prop/" + this.propId, null, new PropRequestCallback(this), false);
    }

    final void openPropWeb() {
        Intent intent = new Intent(this, PropsWebActivity.class);
        intent.putExtra("url", AppConfig.buildUrl(this, AppConfig.webBaseUrl() + "/h5/prop/" + this.propId));
        intent.putExtra("propIntro", this.propIntro);
        this.startActivity(intent);
    }
}
