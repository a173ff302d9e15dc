package app.login

import androidx.lifecycle.Observer
import app.rx.hooks.h_2
import c.a.b.a.g.d_2
import com.lanrebex.umeapp.business.bean.InsertArticleObject
import com.lanrebex.umeapp.business.bean.MyExploreSuccessBean
import com.lanrebex.umeapp.ui.activity.AddTrendsActivity
import n.a.a.c_2

class InsertArticleObserver<T>(private val activity: AddTrendsActivity) : Observer<InsertArticleObject> {
    override fun onChanged(t: InsertArticleObject?) {
        // Any other returnCode, or a null value, leaves the screen open.
        if (null != t && t.returnCode == "1000") {
            d_2.g()
            h_2.b(activity, t.errorMessage)
            // The event is posted before finish().
            c_2.b().b(MyExploreSuccessBean())
            activity.finish()
        }
    }
}
