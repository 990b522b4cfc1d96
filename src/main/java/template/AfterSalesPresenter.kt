/*
 * Presenter for the after-sales pager screen. Construction installs AfterSalesModel and has
 * ARouter fill the login and cart providers. checkOnShow calls refreshInfo only when the login
 * state has changed since its last call. getCartCount passes the cart count to the view, and
 * toLogin starts the login flow.
 */
package template

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.tortelin.mylibrary.service.ICartProvider
import com.tortelin.mylibrary.service.ILoginProvider
import com.tortelin.mylibrary.service.util.ServiceCallBack

class AfterSalesPresenter(view: AfterSalesContract.View) : ViewPagerPresenter<AfterSalesContract.View, AfterSalesContract.Model>(view), AfterSalesContract.Presenter {

    @Autowired(name = "/loginprovider/login")
    lateinit var loginProvider: ILoginProvider

    @Autowired(name = "/cartprovider/cartcount")
    lateinit var mCartProvider: ICartProvider

    /**
     * Starts false, so the first checkOnShow while logged in counts as a change and calls
     * refreshInfo.
     */
    private var lastLogin: Boolean = false

    init {
        setModel(AfterSalesModel())
        // Runs in init so that both lateinit providers are set before any method below reads them.
        ARouter.getInstance().inject(this)
    }

    override fun checkOnShow() {
        val loginState = loginProvider?.isLogin ?: false
        if (lastLogin != loginState) {
            lastLogin = loginState
            refreshInfo()
        }
    }



    override fun refreshInfo() {
    }

    override fun initInfo() {

    }

    fun getCartCount() {
        mCartProvider?.getCartCount(object : ServiceCallBack<Int> {
            override fun onSuccess(integer: Int?) {
                // A null count is shown as 0.
                view.showCartCount(integer?:0)
            }

            override fun onStart() {

            }

            override fun onFail(msg: String) {
            }

            override fun onFinish() {

            }
        })
    }

    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
    }

    override fun toLogin() {

        loginProvider.startLogin(context as FragmentActivity)
    }
}
