/*
 * Keeps one shared handler per protocol class, plus an index from result codes to handlers.
 * getExecuteInstance builds a handler by reflection the first time its class is requested, caches
 * it, and registers the codes it reports. findProtocolByCode therefore only finds handlers that
 * were already built through that path.
 */
package com.syvilor.common.web.dispatch;

import android.util.SparseArray;

import com.syvilor.common.web.WebLogger;
import com.syvilor.common.web.dispatch.bean.ProtocolBean;
import com.syvilor.common.web.dispatch.protocol.IProtocol;

import java.util.HashMap;
import java.util.Map;

public class ExecuteFactory {

    private Map<Class<? extends IProtocol>, IProtocol> instances;
    private SparseArray<IProtocol> results;
    private static ExecuteFactory sExecuteFactory=new ExecuteFactory();
    public static ExecuteFactory getInstance(){
        return sExecuteFactory;
    }

    private ExecuteFactory() {
        instances = new HashMap<>();
        results = new SparseArray<>();
    }
    /**
     * Only empties the class cache. The code index keeps its entries, so a handler rebuilt later
     * has its codes logged as duplicates, and code lookups still return the earlier instance.
     */
    public void clearInstance(){
        instances.clear();
    }

    /**
     * 根据结果码查找对应协议
     * @param resultCode
     * @return
     */
    public IProtocol findProtocolByCode(int resultCode){
        return results.get(resultCode);
    }

    public IProtocol getExecuteInstance(ProtocolBean bean){
        Class<? extends IProtocol> executeCls = bean.getExecuteCls();
        IProtocol protocol;
        // Lookup, creation and code registration share one lock, so two threads cannot build the
        // same class twice or race on the code index.
        synchronized (this){
            protocol = instances.get(executeCls);
            if (protocol==null){
                try{
                    // Needs an accessible no-arg constructor. If construction throws, null is
                    // returned and nothing is cached, so the next call tries again.
                    protocol = executeCls.newInstance();
                    instances.put(executeCls,protocol);

                    int[] ints = protocol.useCode();
                    if (ints!=null){
                        for (int anInt : ints) {
                            // A code already held by another handler stays with that handler. The
                            // newcomer is only logged, so the first class built wins.
                            if (results.get(anInt)==null){
                                results.put(anInt,protocol);
                            }else{
                                WebLogger.getInstance().e("result code 重复，请检查");
                            }
                        }
                    }
                }catch (Throwable e){
                    WebLogger.getInstance().e("get protocol instance error",e);
                }
            }
        }
        return protocol;
    }

}
