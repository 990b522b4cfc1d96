/*
 * Holds one shared configuration for network calls: the HTTP environment, the platform object, the
 * user account and an InternationalConfig with domain prefix and suffix, language, region and
 * timezone. The init overloads choose between values cached in the "base" SharedPreferences store
 * and a passed config. Every setter except setTimezone writes its field to the config in memory
 * and to that store. The read-only properties read through to internationalConfig, so they reflect
 * a replaced config at once.
 */
package com.mimemex.baselib.manager

import com.blankj.utilcode.util.SPUtils
import com.mimemex.baselib.data.InternationalConfig
import com.mimemex.baselib.data.UserInfo
import com.mimemex.baselib.data.getDefaultRegion
import com.mimemex.baselib.data.enums.HttpEnv
import com.mimemex.baselib.data.enums.InternationalType
import com.mimemex.baselib.data.enums.PlatformType
import com.mimemex.baselib.manager.platform.BasePlatform
import com.mimemex.baselib.manager.platform.ThirdPlatform
import com.mimemex.baselib.manager.platform.MimemexPlatform
import java.util.TimeZone
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * 管理国内以及国际的各种地址，语言等
 **/
class VIotConfigManager private constructor(){

    companion object {
        private const val TAG = "VIotConfigManager"

        /**
         * Lazy in synchronized mode with a private constructor, so concurrent first callers still
         * get the same single instance.
         */
        @JvmStatic
        val INSTANCE: VIotConfigManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { VIotConfigManager() }
    }

    /**
     * 用户账号
     */
    var userInfo:UserInfo? = null

    /**
     * 构建Http环境，默认生产
     */
    var httpEnv:HttpEnv = HttpEnv.ENV_RELEASE

    /**
     * 接口调用基础配置，例如语言、时区、域名
     */
    var internationalConfig:InternationalConfig = InternationalConfig()
        /**
         * Can only be replaced through init or setInternationalConfig. Only setInternationalConfig
         * also writes the new config to the store.
         */
        private set

    /**
     * 平台类型，默认为viomi平台
     */
    var platform: BasePlatform = MimemexPlatform()

    val domainPrefix:String
        get() {
            return internationalConfig.domainPrefix
        }

    val domainSuffix:String
        get() {
            return internationalConfig.domainSuffix
        }

    /**
     * 返回语言，比如：en_US
     */
    val language:String
        get() {
            return internationalConfig.language
        }

    /**
     * 返回国家，比如：US
     */
    val region:String
        get() {
            return internationalConfig.region
        }

    val timezone:String
        get() {
            return internationalConfig.timezone
        }

    val type: InternationalType
        get() {
            return internationalConfig.type
        }

    //是国内环境或者已配置过国际化环境则返回true，否则返回false
    fun isConfigured():Boolean{
        // A national config counts as configured even with empty fields. An international one
        // needs a non-empty region and domainSuffix. For example, region "US" with suffix ""
        // returns false.
        if(internationalConfig.type == InternationalType.NATIONAL){
            return true
        }

        return if(internationalConfig.region.isNullOrEmpty()
            || internationalConfig.domainSuffix.isNullOrEmpty()){
            false
        } else {
            true
        }
    }

    fun isThirdPlatform() = platform.platformType == PlatformType.THIRD

    private fun checkDomainPrefix(){
        // Only an international config with a null or empty prefix gets "sg-". A national config
        // keeps an empty prefix.
        if(internationalConfig.type == InternationalType.INTERNATIONAL
            && internationalConfig.domainPrefix.isNullOrEmpty()){
            internationalConfig.domainPrefix = "sg-"
        }
    }

    private fun initLocalConfig():InternationalConfig?{
        var localConfig:InternationalConfig? = null

        val spUtils = SPUtils.getInstance("base")

        //因为之前国内版没有type字段，所以特殊处理一下
        var localType = spUtils.getInt("config_type",-1)
        // Data saved before a type was stored has no "config_type" key. A non-empty "domain" marks
        // it as international. With no type and no domain, localType stays -1, the when below
        // matches nothing and null is returned.
        if(localType == -1 && !spUtils.getString("domain","").isNullOrEmpty()){
            localType = InternationalType.INTERNATIONAL.ordinal
        }

        // Stored types are compared by enum ordinal, so reordering InternationalType entries would
        // make saved values read as a different type.
        when(localType){
            InternationalType.NATIONAL.ordinal -> {
                localConfig = InternationalConfig().apply {
                    type = InternationalType.NATIONAL
                    domainPrefix = spUtils.getString("domain","")
                    domainSuffix = spUtils.getString("domainSuffix",".com.cn")
                    language = spUtils.getString("language","zh_CN")
                    region = spUtils.getString("region","CN")
                    // The timezone is never read from storage. It is always the device default at
                    // load time.
                    timezone = TimeZone.getDefault().id
                }
            }
            InternationalType.INTERNATIONAL.ordinal ->{
                localConfig = InternationalConfig().apply {
                    type = InternationalType.INTERNATIONAL
                    domainPrefix = spUtils.getString("domain","sg-")
                    domainSuffix = spUtils.getString("domainSuffix",".com")
                    language = spUtils.getString("language","en_US")
                    region = spUtils.getString("region", getDefaultRegion())
                    timezone = TimeZone.getDefault().id
                }
            }
        }

        return localConfig
    }

    /**
     * 将当前国际化环境配置写入SP
     */
    private fun updateSPConfig(){
        // Writes every field except timezone, which is never persisted.
        internationalConfig.apply {
            SPUtils.getInstance("base").apply {
                put("config_type",type.ordinal)

                put("domain",domainPrefix)
                put("domainSuffix",domainSuffix)

                put("language",language)
                put("region",region)
            }
        }
    }

    /**
     * 设置国际化配置，并写入SP
     */
    @JvmOverloads
    fun setInternationalConfig(config:InternationalConfig) {
        internationalConfig = config

        // Runs after the assignment and before the write, so the stored prefix already includes
        // the "sg-" default.
        checkDomainPrefix()

        updateSPConfig()
    }

    /**
     * 设置域名前缀
     */
    @JvmOverloads
    fun setDomainPrefix(domain:String) {
        // Unlike setInternationalConfig, this setter applies no "sg-" default, so an empty prefix
        // is kept and stored as given.
        internationalConfig.domainPrefix = domain
        SPUtils.getInstance("base").put("domain",domain)
    }

    /**
     * 设置域名后缀
     */
    @JvmOverloads
    fun setDomainSuffix(domainSuffix:String) {
        internationalConfig.domainSuffix = domainSuffix
        SPUtils.getInstance("base").put("domainSuffix",domainSuffix)
    }

    /**
     * 设置语言，比如：en_US
     */
    @JvmOverloads
    fun setLanguage(language:String) {
        internationalConfig.language = language
        SPUtils.getInstance("base").put("language",language)
    }

    /**
     * 设置国家，比如：US
     */
    @JvmOverloads
    fun setRegion(region:String) {
        internationalConfig.region = region
        SPUtils.getInstance("base").put("region",region)
    }

    @JvmOverloads
    fun setType(type:InternationalType) {
        internationalConfig.type = type
        // Stores only the type ordinal. The other fields keep their current values.
        SPUtils.getInstance("base").put("config_type",type.ordinal)
    }

    /**
     * 设置时区
     */
    @JvmOverloads
    fun setTimezone(timezone:String) {
        // Held in memory only. The next cache load replaces it with the device default.
        internationalConfig.timezone = timezone
    }


    /**
     * config：配置，为null时读取缓存
     * useLocal：是否优先取缓存，若为true，会先判断是否有缓存，无缓存就读config
     * env：构建Http接口环境，默认生产
     */
    @JvmOverloads
    fun init(config:InternationalConfig? = null, env:HttpEnv = HttpEnv.ENV_RELEASE, useLocal:Boolean = true){
        // The environment is applied even when no config ends up being set.
        httpEnv = env

        // A null config always tries the cache. A non-null config with useLocal true uses the
        // cache when one exists. For example, config non-null, useLocal true and no cache falls
        // through to setInternationalConfig. Config null with no cache leaves the current config
        // unchanged.
        if(config == null || useLocal){
            val localConfig = initLocalConfig()

            if(localConfig != null){
                internationalConfig = localConfig
                return
            }
        }

        if(config != null){
            setInternationalConfig(config)
        }
    }

    /**
     * config：配置，为null时读取缓存
     * useLocal：是否优先取缓存，若为true，会先判断是否有缓存，无缓存就读config
     * env：构建Http接口环境，默认生产
     * isThirdPlatform：是否为第三方平台，不提供则为viomi平台
     */
    fun init(config: InternationalConfig? = null, env: HttpEnv = HttpEnv.ENV_RELEASE, useLocal:Boolean = true, isThirdPlatform: Boolean = false) {
        // True selects ThirdPlatform, otherwise MimemexPlatform.
        init(config, env, useLocal, if (isThirdPlatform) ThirdPlatform() else MimemexPlatform())
    }

    fun init(config: InternationalConfig? = null, env: HttpEnv = HttpEnv.ENV_RELEASE, useLocal:Boolean = true, platform: BasePlatform) {
        init(config, env, useLocal)
        // Assigned after the base init, which never touches platform, so isThirdPlatform reflects
        // the new value only once this returns.
        this.platform = platform
    }

}
