/*
 * Binds an email address to the account. The user types an address, the confirm button posts it
 * with the stored token, and a success response hides the input panel and shows a confirmation
 * panel with a masked address. Both panels are in one layout and are switched by visibility, so no
 * new screen is opened. The response may carry code and message at the top level, or inside a JSON
 * string in its message field; both paths treat code "0" the same way. The token is read once in
 * initData, so it is set before the button listener can send a request.
 */
package com.quavelio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.bean.RegisterResponse;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.JsonUtil;
import com.quavelio.android.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuaveLioBindEmailActivity extends QuaveLioActivity {
  private LinearLayout back;
  private RequestQueue requestQueue;
  private EditText email;
  private Button button_ok;
  private LinearLayout bind_email_1;
  private LinearLayout bind_email_2;
  private Button button_ok2;
  /**
   * Read once in initData and sent as the "token" form parameter.
   */
  private String token;
  private TextView QuaveLioTitle_centerText;
  private TextView email_tv;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bind_email_1);
    initView();
    initData();
    initListener();
  }

  @Override
  protected void onDestroy() {
    // The queue is created only on the first confirm press, so it may still be null here.
    if (requestQueue != null) {
      requestQueue.stop();
    }
    super.onDestroy();
  }

  private void initData() {
    QuaveLioTitle_centerText.setText("绑定邮箱");
    token = Utils.getToken();
  }

  private void initListener() {
    back.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (Utils.isFastDoubleClick()) {
          return;
        }
        finish();
      }
    });
    button_ok.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (Utils.isFastDoubleClick()) {
          return;
        }
        // The input is trimmed first, so an address of only spaces is treated as empty and shows
        // the toast instead of sending a request.
        if (email.getText().toString().trim() != null
          && !email.getText().toString().trim().equals("")) {
          String url = UrlFactory.getBindemailUrl();
          getDataByVolley(url);
        } else {
          Utils.showToast(getApplicationContext(), "邮箱地址不能为空");
        }
      }
    });
    button_ok2.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (Utils.isFastDoubleClick()) {
          return;
        }
        finish();
      }
    });
  }

  private void initView() {
    back = (LinearLayout) findViewById(R.id.back);
    bind_email_1 = (LinearLayout) findViewById(R.id.bind_email_1);
    bind_email_2 = (LinearLayout) findViewById(R.id.bind_email_2);
    QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
    email = (EditText) findViewById(R.id.email);
    button_ok = (Button) findViewById(R.id.button_ok);
    button_ok2 = (Button) findViewById(R.id.button_ok2);
    email_tv = (TextView) findViewById(R.id.email_tv);
  }

  /**
   * 使用Volley发送Post请求
   * 
   */
  private void getDataByVolley(String url) {
    // 得到RequestQueue对象
    if (requestQueue == null) {
      // Created on the first confirm press and reused for later presses.
      requestQueue = Volley.newRequestQueue(getApplicationContext());
    }
    // 请求数据,传入地址
    StringRequest stringRequestnPost = new StringRequest(Request.Method.POST, url,
      new Response.Listener<String>() {
        private JSONObject jsonObject;

        @Override
        public void onResponse(String response) {
          // 去除首尾空白
          String json = response.trim();
          try {
            jsonObject = new JSONObject(json);
            // 返回数据中直接带有code
            if (!jsonObject.isNull("code")) {
              String code = jsonObject.getString("code");
              String message = jsonObject.getString("message");
              // 0表示绑定成功,显示第二个页面,其他情况提示message
              if (code.equals("0")) {
                String mEmail = email.getText().toString().trim();
                email_tv.setText(mEmail.substring(0, 1) + "***"
                  + mEmail.substring(mEmail.indexOf("@")));
                bind_email_1.setVisibility(View.GONE);
                bind_email_2.setVisibility(View.VISIBLE);
              } else {
                Toast.makeText(QuaveLioBindEmailActivity.this, message, Toast.LENGTH_SHORT)
                  .show();
              }
            }
            // 否则code在message内的json中
            else {
              // body内的json格式数据
              RegisterResponse registerResponse = JsonUtil.getRegisterResponse(json);
              String registerMessage = registerResponse.getMessage();
              try {
                JSONObject jsonObject = new JSONObject(registerMessage);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("message");
                // 0表示绑定成功,显示第二个页面,其他情况提示message
                if (code.equals("0")) {
                  String mEmail = email.getText().toString().trim();
                  email_tv.setText(mEmail.substring(0, 1) + "***"
                    + mEmail.substring(mEmail.indexOf("@")));
                  bind_email_1.setVisibility(View.GONE);
                  bind_email_2.setVisibility(View.VISIBLE);
                } else {
                  Toast.makeText(QuaveLioBindEmailActivity.this, message, Toast.LENGTH_SHORT)
                    .show();
                }
              } catch (JSONException e) {
                // If the inner message is not valid JSON, the error is only logged; no toast is
                // shown and the input panel stays.
                e.printStackTrace();
              }
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
          System.out.println("Volley的response:" + json);
        }
      }, new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
          // 请求出错时运行该方法
          System.out.println("Volley的error:" + error);
          // Any network or HTTP error shows this generic toast, and the input panel stays so the
          // user can try again.
          Utils.showToast(getApplicationContext(), "网络请求失败，请稍后重试");
        }
      }) {
      @Override
      protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("email", email.getText().toString().trim());
        // 不输出token
        System.out.println("Post的参数是：" + map.get("email"));
        return map;
      }

    };
    // 将stringRequest添加到队列中
    requestQueue.add(stringRequestnPost);
  }
}
