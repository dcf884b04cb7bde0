/*
 * Renders the signed-in user's own page: a header with avatar, nickname, counters, VIP state,
 * honor badges and wallet balances, a strip of three top entries, and grouped menu rows. onAttach
 * stores a weak reference to the host activity, registers LiveData observers on the
 * activity-scoped MyViewModel, and starts the first load; each view-model stream (userRoom,
 * wallet, walletJump, topItems, itemGroups, lightItems) then redraws its own part of the page.
 * itemGroups builds rows and records them in homeMyItemLayouts by identification, and lightItems
 * and onItemClick later look rows up there, so status updates reach only rows that already exist.
 * Clicks go through onClick, and the overridden startActivity adds a transition.
 */
package com.rentavan.melo.component.my.fragment

import com.zenroro.club.sv.settings.activity.SettingsActivity
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import base.BaseFragment
import cache.UserInfoCache
import click.FastClickChecker
import click.SingleClickListener
import com.rentavan.melo.R
import com.rentavan.melo.component.common.SizeUtils
import com.rentavan.melo.component.common.UserRoomManager
import com.rentavan.melo.component.home.activity.HomeActivity
import com.rentavan.melo.component.msg.activity.ContactListActivity
import com.rentavan.melo.component.my.activity.SettingConfigListActivity
import com.rentavan.melo.data.bean.HonorRoom
import com.rentavan.melo.data.bean.UserLoginInfo
import com.rentavan.melo.data.bean.home.HomeMyItem
import com.rentavan.melo.data.bean.home.HomeMyLightList
import com.rentavan.melo.data.bean.home.Wallet
import com.rentavan.melo.data.bean.http.like.ToUserRoomInfoResponse
import com.rentavan.melo.data.bean.http.my.MyWalletJumpResponse
import com.rentavan.melo.thirds.pay.PaySelector
import com.rentavan.melo.thirds.pay.wallet.MyWalletActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.common.other.menu.HomeMenu
import com.common.other.view.HomeMyItemLayout
import com.cts.imageloader.CacheType
import com.cts.imageloader.ScaleType
import config.AppConfig
import databinding.FragmentMyNewBinding
import dialog.CompleteInfoDialog
import dialog.CompleteInfoDialogHelper
import filter.NicknameInputFilter
import honor.HonorImageUrl
import imageloader.ImageLoaderManager
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import login.LoginManager
import pay.PayStats
import navigation.ActivityTransitions
import router.PageRouter
import stats.MyPageStats
import target.ImageLoadTarget
import tools.ClipboardUtils
import com.rentavan.melo.component.common.DensityUtils
import transition.ImageTransition
import util.ImageUtils
import util.JsonUtils
import display.ScreenUtils
import util.ViewUtils
import viewmodel.MyViewModel

class MyNewFragment : BaseFragment(), View.OnClickListener {

    companion object {
        fun newInstance(): MyNewFragment {
            return MyNewFragment()
        }
    }

    /**
     * Set in createContentView and cleared in onDestroyView. The observers use the fragment itself
     * as lifecycle owner, not the view, so they can fire while this is null; every access
     * therefore goes through ?. or checks for null first.
     */
    private var binding: FragmentMyNewBinding? = null
    /**
     * Assigned in onAttach before observeViewModel runs. Reading it before onAttach throws
     * UninitializedPropertyAccessException, and get() returns null once the activity has been
     * collected.
     */
    private lateinit var activityWeak: WeakReference<Activity>
    /**
     * Scoped to the host activity, so its LiveData values outlive this fragment's view and are
     * replayed to the observers when they are registered again.
     */
    private val viewModel by activityViewModels<MyViewModel>()
    private var isLoaded = false
    /**
     * Generation counter for honor badge loads. Each userRoom emission with honors increments it,
     * and every Glide callback compares it with the value it captured. Example: emission one sets
     * it to 1, emission two sets it to 2, and a bitmap from emission one that arrives late returns
     * without adding a stale badge.
     */
    private var honorLoadGen = 0

    /**
     * Last non-null wallet jump data. onLoadData skips the request while this is set, and the gold
     * and bean buttons read their routes from it, so those buttons do nothing until it arrives.
     */
    private var jumpData: MyWalletJumpResponse.JumpData? = null
    /**
     * Rows keyed by item identification, filled on each itemGroups rebuild. Entries are only
     * overwritten, never removed. If two items share an identification, the later row wins.
     */
    private val homeMyItemLayouts = LinkedHashMap<String, HomeMyItemLayout>()

    /**
     * Inflated without a parent; BaseFragment attaches the returned root.
     */
    override fun createContentView(): View {
        binding = FragmentMyNewBinding.inflate(LayoutInflater.from(context), null, false)
        return binding!!.root
    }

    private fun observeViewModel() {
        // This one emission updates the user singletons, the persisted user cache and the whole
        // header, in that order.
        viewModel.userRoom.observe(this) { it: ToUserRoomInfoResponse.ToUserRoom ->
            UserRoomManager.getInstance().setUserRoom(it)
            // The dialog is gated only by CompleteInfoDialogHelper.canShow and a live activity;
            // bindRoomInfo below runs the same check again when the user-center tab is current.
            if (it.is_complete_info == 0 && CompleteInfoDialogHelper.getInstance().canShow()) {
                val activity = activityWeak.get()
                if (activity != null) {
                    CompleteInfoDialog(activity).show()
                }
            }
            //性别与本地登录信息不一致时按登录过期处理
            if (UserLoginInfo.getInstance().sex != it.sex) {
                LoginManager.getInstance().onLoginExpired("登录已过期", activityWeak)
                // Returning here skips every singleton and header update below for this emission.
                return@observe
            }
            // These copies into UserLoginInfo happen before isVip is read below, so the VIP views
            // reflect this emission.
            UserLoginInfo.getInstance().user_level = it.verifyLevel
            UserLoginInfo.getInstance().bindphone = it.bindphone
            UserLoginInfo.getInstance().appuser = it.appuser
            if (it.vip_info != null) {
                UserLoginInfo.getInstance().vip_info.level = it.vip_info.level;
                UserLoginInfo.getInstance().vip_info.vip_isneed_renew = it.vip_info.vip_isneed_renew;
            }
            val appface = it.appface
            if (appface != null) {
                ImageUtils.loadImage(
                    binding?.myHeader?.myAvatar,
                    appface,
                    com.rentavan.melo.R.drawable.ic_placeholder_circle_bg
                )
                // The cache is written only when the avatar URL changes, keyed by the current
                // openid.
                if (appface != UserLoginInfo.getInstance().appface) {
                    UserLoginInfo.getInstance().appface = appface
                    UserInfoCache.getInstance()
                        .saveUser(UserLoginInfo.getInstance(), UserLoginInfo.getInstance().openid)
                }
            }
            // INVISIBLE rather than GONE keeps the frame's space, so the avatar layout does not
            // shift when a frame comes or goes.
            if (it.honor != null && it.honor.head != null) {
                binding?.myHeader?.myHeaderFrame?.visibility = View.VISIBLE
                binding?.myHeader?.myHeaderFrame?.setHeader(
                    it.appface, it.honor.head.id.toString()
                )
            } else {
                binding?.myHeader?.myHeaderFrame?.visibility = View.INVISIBLE
                binding?.myHeader?.myHeaderFrame?.setLastHeaderId("")
            }
            // An empty nickname leaves the previous text in place instead of blanking it.
            if (!TextUtils.isEmpty(it.nickname)) {
                binding?.myHeader?.myNickname?.filters =
                    arrayOf<InputFilter>(NicknameInputFilter(8, 0, true))
                binding?.myHeader?.myNickname?.text = it.nickname
            }
            // The uid comes from the login singleton, not from this emission.
            binding?.myHeader?.myUid?.text = UserLoginInfo.getInstance().uid.toString()
            if (UserLoginInfo.getInstance().isVip) {
                binding?.myHeader?.myVipTag?.visibility = View.VISIBLE
            } else {
                binding?.myHeader?.myVipTag?.visibility = View.GONE
            }
            binding?.myHeader?.myFollowCount?.text = it.followCount.toString()
            binding?.myHeader?.myFansCount?.text = it.fansCount.toString()
            binding?.myHeader?.myCloseFriendCount?.text = it.friendCount.toString()
            if (UserLoginInfo.getInstance().isVip) {
                binding?.myHeader?.myMemberVip?.visibility = View.VISIBLE
                binding?.myHeader?.myMemberOpen?.visibility = View.GONE
                binding?.myHeader?.myMemberTips?.visibility = View.GONE
            } else {
                binding?.myHeader?.myMemberVip?.visibility = View.GONE
                binding?.myHeader?.myMemberOpen?.visibility = View.VISIBLE
                binding?.myHeader?.myMemberTips?.visibility = View.VISIBLE
            }
            // The badge is hidden for both null and empty strings; any other text is shown as it
            // is.
            if (TextUtils.isEmpty(it.fans_unread_num)) {
                binding?.myHeader?.myFansUnread?.visibility = View.GONE
            } else {
                binding?.myHeader?.myFansUnread?.visibility = View.VISIBLE
                binding?.myHeader?.myFansUnread?.text = it.fans_unread_num
            }

            // The cast requires the host to be a HomeActivity or null; any other activity type
            // throws ClassCastException.
            val homeActivity = activity as HomeActivity?
            if (homeActivity?.currentMenu() === HomeMenu.HOME_USER_CENTER) {
                bindRoomInfo(it)
            }
            ViewUtils.setLevelText(
                binding?.myHeader?.myLevel,
                it.sex,
                it.wealthLevel,
                it.charmLevel
            )
            // Up to three honors are shown; take(3) drops the rest. Each ImageView is added only
            // in its load callback, so badges appear in the order their downloads finish, not in
            // list order.
            if (it.honor != null && it.honor.u != null && it.honor.u.size > 0) {
                binding?.myHeader?.myHonorLayout?.removeAllViews()
                binding?.myHeader?.myHonorLayout?.visibility = View.VISIBLE
                val gen = ++honorLoadGen
                val user: List<HonorRoom> = it.honor.u
                for (head in user.take(3)) {
                    val imageUrl = HonorImageUrl.getUrl("user", head.hid)
                    val context: Context? = activityWeak.get()
                    val view = ImageView(context)
                    Glide.with(view).asBitmap().load(imageUrl)
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .into(object : ImageLoadTarget<Bitmap>() {
                            override fun onLoaded(
                                resource: Bitmap,
                                transition: ImageTransition<in Bitmap>?
                            ) {
                                if (gen != honorLoadGen) return
                                view.setImageDrawable(BitmapDrawable(view.resources, resource))
                                // The width is half of head.width in dp and the height is a fixed
                                // 15 dp. For example, width 60 gives a 30 dp by 15 dp badge with a
                                // 6 dp start margin.
                                val linearParam: LinearLayout.LayoutParams =
                                    LinearLayout.LayoutParams(
                                        SizeUtils.dp2px(
                                            (head.width * 0.5).toFloat()
                                        ), SizeUtils.dp2px(
                                            15.0f
                                        )
                                    )
                                linearParam.marginStart = SizeUtils.dp2px(6.0f)
                                binding?.myHeader?.myHonorLayout?.addView(view, linearParam)
                            }
                        })
                }
            } else {
                binding?.myHeader?.myHonorLayout?.visibility = View.GONE
            }
        }
        // Balances are shown as the strings they arrive in, with no formatting.
        viewModel.wallet.observe(this) { it: Wallet ->
            binding?.myHeader?.myCoinCount?.text = it.coin
            binding?.myHeader?.myGoldCount?.text = it.gold
            binding?.myHeader?.myBeanCount?.text = it.bean
        }
        viewModel.walletJump.observe(this) { it: MyWalletJumpResponse.JumpData? ->
            if (it != null) {
                // Stored before the binding check, so clicks and onLoadData see the data even when
                // no view exists.
                jumpData = it
                if (binding == null) return@observe
                // Each of the three buttons is shown with its btn text only when that text is
                // non-empty; a null jump, a null entry or empty text hides it.
                val walletJump: MyWalletJumpResponse.WalletJump? = it.wallet_jump
                val coinText: String? = walletJump?.coin?.btn
                var hasShow = false
                if (coinText != null && coinText.length > 0) {
                    binding?.myHeader?.myCoinBtn?.apply {
                        visibility = View.VISIBLE
                        text = coinText
                    }
                    hasShow = true
                }
                if (!hasShow) {
                    binding?.myHeader?.myCoinBtn?.visibility = View.GONE
                }
                val goldText: String? = walletJump?.gold?.btn
                hasShow = false
                if (goldText != null && goldText.length > 0) {
                    binding?.myHeader?.myGoldBtn?.apply {
                        visibility = View.VISIBLE
                        text = goldText
                    }
                    hasShow = true
                }
                if (!hasShow) {
                    binding?.myHeader?.myGoldBtn?.visibility = View.GONE
                }
                val beanText: String? = walletJump?.bean?.btn
                hasShow = false
                if (beanText != null && beanText.length > 0) {
                    binding?.myHeader?.myBeanBtn?.apply {
                        visibility = View.VISIBLE
                        text = beanText
                    }
                    hasShow = true
                }
                if (!hasShow) {
                    binding?.myHeader?.myBeanBtn?.visibility = View.GONE
                }
            }
        }
        viewModel.topItems.observe(this) { it: List<HomeMyItem>? ->
            if (it != null && it.size > 2) {
                binding?.myTopEntries?.visibility = View.VISIBLE
                binding?.myEntryIcon1?.let { icon ->
                    ImageLoaderManager.getInstance().load(
                        icon,
                        it.get(0).icon,
                        null,
                        null,
                        null,
                        CacheType.LOCAL2MEMORY,
                        ScaleType.CENTER_CROP,
                        0
                    )
                }
                binding?.myEntryTitle1?.text = it.get(0).title
                binding?.myEntryTips1?.text = it.get(0).tips
                binding?.myEntry1?.setOnClickListener(SingleClickListener { _: View? ->
                    openFirstItem(it)
                })

                binding?.myEntryIcon2?.let { icon ->
                    ImageLoaderManager.getInstance().load(
                        icon,
                        it.get(1).icon,
                        null,
                        null,
                        null,
                        CacheType.LOCAL2MEMORY,
                        ScaleType.CENTER_CROP,
                        0
                    )
                }
                binding?.myEntryTitle2?.text = it.get(1).title
                binding?.myEntryTips2?.text = it.get(1).tips
                binding?.myEntry2?.setOnClickListener(SingleClickListener { _: View? ->
                    openSecondItem(it)
                })

                binding?.myEntryIcon3?.let { icon ->
                    ImageLoaderManager.getInstance().load(
                        icon,
                        it.get(2).icon,
                        null,
                        null,
                        null,
                        CacheType.LOCAL2MEMORY,
                        ScaleType.CENTER_CROP,
                        0
                    )
                }
                binding?.myEntryTitle3?.text = it.get(2).title
                binding?.myEntryTips3?.text = it.get(2).tips
                binding?.myEntry3?.setOnClickListener(SingleClickListener { _: View? ->
                    openThirdItem(it)
                })

            } else {
                binding?.myTopEntries?.visibility = View.GONE
            }
        }

        viewModel.itemGroups
            .observe(this) { items: List<List<HomeMyItem>> ->
                val activity: Activity? = activityWeak.get()
                if (activity != null) {
                    binding?.myItemContainer?.removeAllViews()
                    for (itemGroup in items) {
                        val itemContainer = LinearLayout(activity)
                        itemContainer.orientation = LinearLayout.VERTICAL
                        itemContainer.setBackgroundResource(R.drawable.shape_rect_corners_12_white)

                        for (i in itemGroup.indices) {
                            val item: HomeMyItem = itemGroup[i]
                            val itemLayout = HomeMyItemLayout(activity)
                            // The row background follows the row's place in its card. A single row
                            // rounds all corners, the first rounds the top, the last rounds the
                            // bottom, and the rest are square. For a group of three this gives
                            // top, plain, bottom.
                            if (itemGroup.size == 1) {
                                itemLayout.setBackgroundResource(R.drawable.item_selector_white_gray_12)
                            } else if (i == 0) {
                                itemLayout.setBackgroundResource(R.drawable.item_selector_white_gray_top_12)
                            } else if (i == itemGroup.size - 1) {
                                itemLayout.setBackgroundResource(R.drawable.item_selector_white_gray_bottom_12)
                            } else {
                                itemLayout.setBackgroundResource(R.drawable.item_selector_white_gray)
                            }
                            // The flag is true for every row except the last in its group.
                            itemLayout.setData(
                                item,
                                i < itemGroup.size - 1
                            )
                            itemLayout.setOnClickListener {
                                onItemClick(item)
                            }
                            itemContainer.addView(itemLayout)
                            homeMyItemLayouts[item.identification] = itemLayout
                        }

                        val lp = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        // Each group card is full width with a 20 dp gap below it.
                        lp.bottomMargin =
                            DensityUtils.dp2px(20f)
                        binding?.myItemContainer?.addView(itemContainer, lp)
                    }
                }
            }


        // Only items whose identification already has a row are updated; others are skipped by the
        // null-safe calls. The tab dot is turned on when any item has status 1.
        viewModel.lightItems.observe(this) { items: List<HomeMyItem>? ->
            if (items != null) {
                var playShowLight = false
                for (item in items) {
                    val targetLayout = homeMyItemLayouts[item.identification]
                    targetLayout?.updateStatus(item.status, item.tips)
                    item.level?.let { targetLayout?.updateLevel(it) }
                    if (!playShowLight && item.status == 1) {
                        playShowLight = true
                    }
                }
                (activityWeak.get() as HomeActivity).showMyTabDot(playShowLight)
            }
        }
    }

    /**
     * Each top-entry opener reads a fixed index, which matches the slot it was bound to; the
     * topItems check for size above 2 keeps these indexes valid.
     */
    private fun openFirstItem(list: List<HomeMyItem>) {
        PageRouter.jump(WeakReference(activityWeak.get()), list[0].uri_type, list[0].uri_param)
        MyPageStats.onEntryClick(list[0].identification)
    }

    private fun openSecondItem(list: List<HomeMyItem>) {
        PageRouter.jump(WeakReference(activityWeak.get()), list[1].uri_type, list[1].uri_param)
        MyPageStats.onEntryClick(list[1].identification)
    }

    private fun openThirdItem(list: List<HomeMyItem>) {
        PageRouter.jump(WeakReference(activityWeak.get()), list[2].uri_type, list[2].uri_param)
        MyPageStats.onEntryClick(list[2].identification)
    }

    /**
     * Clearing the badge is optimistic and local. The status is set to 0 and the row cleared
     * whichever route was taken, before any new lightItems emission.
     */
    private fun onItemClick(item: HomeMyItem) {
        //有二级配置时打开配置列表，否则按跳转协议打开
        if (!item.second_parameters.isNullOrEmpty()) {
            val intent = Intent(activityWeak.get(), SettingConfigListActivity::class.java)
            // The secondary parameters travel to the config list as a JSON string under the "data"
            // extra, with the row title under "title".
            intent.putExtra("title", item.title)
            intent.putExtra("data", JsonUtils.toJson(item.second_parameters))
            startActivity(intent)
        } else {
            PageRouter.jump(WeakReference(activityWeak.get()), item.uri_type, item.uri_param)
        }
        item.status = 0
        homeMyItemLayouts[item.identification]?.clearStatus()
        MyPageStats.onItemClick(item.identification)
    }

    /**
     * Reached only when the user-center tab is current. The Boolean returned by checkCompleteInfo
     * is dropped along this chain.
     */
    private fun bindRoomInfo(roomInfo: ToUserRoomInfoResponse.ToUserRoom) {
        onRoomInfoChanged(roomInfo)
    }

    private fun onRoomInfoChanged(userBean: ToUserRoomInfoResponse.ToUserRoom) {
        checkCompleteInfo(userBean)
    }

    /**
     * Returns true only when the dialog was actually shown: the info is incomplete, the helper
     * allows it, and the activity is still alive.
     */
    private fun checkCompleteInfo(userBean: ToUserRoomInfoResponse.ToUserRoom): Boolean {
        if (userBean.is_complete_info == 0) {
            if (CompleteInfoDialogHelper.getInstance().canShow()) {
                val activity = activityWeak.get()
                if (activity != null) {
                    CompleteInfoDialog(activity).show()
                    return true
                }
            }
        }
        return false
    }

    override fun getLoadDelay(): Long {
        return 0L
    }

    override fun initView(view: View) {
        setupViews()
    }

    /**
     * The wallet jump data is fetched only while none is cached, but the light list and head are
     * requested on every load.
     */
    override fun onLoadData() {
        super.onLoadData()
        if (jumpData == null) {
            viewModel.loadWalletJump()
        }
        viewModel.loadLightList()
        viewModel.loadHead()
    }

    /**
     * Must run after createContentView; without a binding it does nothing.
     */
    fun setupViews() {
        if (binding == null) return
        val layoutParams =
            binding!!.myHeader.myTopBar.layoutParams as ConstraintLayout.LayoutParams
        // Pushes the top bar below the status bar by its measured height.
        layoutParams.topMargin = ScreenUtils.statusBarHeight
        binding!!.myHeader.myTopBg.setOnClickListener(this)
        binding!!.myHeader.myEdit.setOnClickListener(this)
        binding!!.myHeader.myUidCopy.setOnClickListener(this)
        binding!!.myHeader.myFollowCount.setOnClickListener(this)
        binding!!.myHeader.myFansCount.setOnClickListener(this)
        binding!!.myHeader.myCloseFriendCount.setOnClickListener(this)
        binding!!.myHeader.myFollowLayout.setOnClickListener(this)
        binding!!.myHeader.myFansLayout.setOnClickListener(this)
        binding!!.myHeader.myCloseFriendLayout.setOnClickListener(this)
        binding!!.myHeader.myWalletLayout.setOnClickListener(this)
        binding!!.myHeader.myGirlWallet.setOnClickListener(this)
        binding!!.myHeader.myIconWallet.setOnClickListener(this)
        binding!!.myHeader.myIconSettings.setOnClickListener(this)
        binding!!.myHeader.myCoinBtn.setOnClickListener(this)
        binding!!.myHeader.myGoldBtn.setOnClickListener(this)
        binding!!.myHeader.myBeanBtn.setOnClickListener(this)

        // When the config flag is set, the three wallet buttons get a fixed 50 dp width instead of
        // their layout width.
        if (AppConfig.getInstance().useFixedWalletButtonWidth()) {
            binding!!.myHeader.myCoinBtn.layoutParams.width =
                DensityUtils.dp2px(50f)
            binding!!.myHeader.myGoldBtn.layoutParams.width =
                DensityUtils.dp2px(50f)
            binding!!.myHeader.myBeanBtn.layoutParams.width =
                DensityUtils.dp2px(50f)
        }

        // Sex 1 shows the standard wallet and sex 2 the alternative one. Any other value hides the
        // standard wallet and gives the wallet icon fully rounded corners; that branch leaves
        // myGirlWallet's visibility as the layout sets it.
        when (UserLoginInfo.getInstance().sex) {
            1 -> {
                binding!!.myHeader.myWalletLayout.visibility = View.VISIBLE
                binding!!.myHeader.myGirlWallet.visibility = View.GONE
                binding!!.myHeader.myIconWallet.setBackgroundResource(R.drawable.shape_rect_corners_12_bottom_white)
            }
            2 -> {
                binding!!.myHeader.myWalletLayout.visibility = View.GONE
                binding!!.myHeader.myGirlWallet.visibility = View.VISIBLE
                binding!!.myHeader.myIconWallet.setBackgroundResource(R.drawable.shape_rect_corners_12_bottom_white)
            }
            else -> {
                binding!!.myHeader.myWalletLayout.visibility = View.GONE
                binding!!.myHeader.myIconWallet.setBackgroundResource(R.drawable.shape_rect_corners_12_white)
            }
        }

        binding!!.myHeader.myMember.setOnClickListener(this)
        // Unlike onLoadData, this also requests the wallet jump data unconditionally.
        reloadData()

        viewModel.loadHead()
        viewModel.loadWalletJump()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The weak reference must be set before observeViewModel, because the observers read it as
        // soon as LiveData replays a value.
        activityWeak = WeakReference(activity)
        observeViewModel()
        viewModel.loadData()
    }

    /**
     * Ids without a case here, such as the plain count text views, are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.my_top_bg -> {
                // The profile gets the avatar from the latest userRoom value, which is null before
                // the first emission.
                val value: ToUserRoomInfoResponse.ToUserRoom? = viewModel.userRoom.value
                PageRouter.openUserProfile(
                    activityWeak.get(),
                    UserLoginInfo.getInstance().uid,
                    value?.appface,
                    0
                )
            }
            R.id.my_edit -> {
                startActivity(
                    Intent().setClassName(requireContext(), PageRouter.EDIT_USER_ACTIVITY)
                )
            }
            R.id.my_uid_copy -> {
                val value: ToUserRoomInfoResponse.ToUserRoom? = viewModel.userRoom.value
                // Copying needs a received userRoom; before that the click does nothing and shows
                // no toast.
                if (value != null) {
                    ClipboardUtils.copy(activityWeak.get(), value.uid.toString())
                    ViewUtils.showToast(R.string.copy_already)
                }
            }
            R.id.my_follow_layout -> {
                // The contact list gets the "fans" extra as a string: "1" for follow, "2" for fans
                // and "0" for close friends.
                val intent = Intent(activity, ContactListActivity::class.java)
                intent.putExtra("fans", "1")
                startActivity(intent)
            }
            R.id.my_fans_layout -> {
                val intent = Intent(activity, ContactListActivity::class.java)
                intent.putExtra("fans", "2")
                startActivity(intent)
            }
            R.id.my_close_friend_layout -> {
                val intent = Intent(activity, ContactListActivity::class.java)
                intent.putExtra("fans", "0")
                startActivity(intent)
            }
            R.id.my_wallet_layout, R.id.my_icon_wallet, R.id.my_girl_wallet -> {
                startActivity(Intent(activityWeak.get(), MyWalletActivity::class.java))
            }
            R.id.my_coin_btn -> {
                // The pay source is set before the selector opens.
                PayStats.getInstance().setSource(1)
                PaySelector.show(activity, null)
            }
            R.id.my_gold_btn -> {
                jumpData?.wallet_jump?.gold?.let {
                    PageRouter.jump(
                        WeakReference(activity),
                        it.uri_type,
                        it.uri_param
                    )
                }
            }
            R.id.my_bean_btn -> {
                jumpData?.wallet_jump?.bean?.let {
                    PageRouter.jump(
                        WeakReference(activity),
                        it.uri_type,
                        it.uri_param
                    )
                }
            }
            R.id.my_icon_settings -> {
                startActivity(Intent(activityWeak.get(), SettingsActivity::class.java))
            }
            R.id.my_member -> {
                // Repeated fast taps are dropped before routing to the member page.
                if (FastClickChecker.isFastClick()) return
                PageRouter.openMember()
            }
        }
    }

    /**
     * The binding is dropped here, but the observers stay registered until the fragment itself is
     * destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        isLoaded = false
        binding = null
    }

    /**
     * Every startActivity call in this fragment comes here. It is ignored when the fragment is not
     * added, and otherwise starts from the host activity and applies its transition.
     */
    override fun startActivity(intent: Intent) {
        if (!isAdded) return
        activity?.run {
            startActivity(intent)
            ActivityTransitions.applyTransition(this)
        }
    }

    /**
     * Lets a caller push light-list data in directly. postValue allows this from any thread, and a
     * null argument is ignored.
     */
    fun applyLightList(data: HomeMyLightList?) {
        data?.let {
            viewModel.setHead(it.head)
            viewModel.lightItems.postValue(it.my_list)
            viewModel.wallet.postValue(it.wallet)
        }
    }

    /**
     * Any exception thrown while starting the light-list load is swallowed, so setupViews goes on
     * to its remaining requests.
     */
    fun reloadData() {
        try {
            viewModel.loadLightList()
        } catch (e: Exception) {
        }
    }
}
