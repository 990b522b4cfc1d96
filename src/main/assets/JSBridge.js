(function () {
    if (window.HxrJSBridge) {
        return;
    }
    var seq = 0;
    var listeners = {};
    var bridge = {
        callbacks: {},
        /**
         * Runs an app command: module and method as registered by WebLibInit, params an object,
         * cb(result) gets {code, msg, data}; code 0 is success.
         */
        call: function (module, method, params, cb) {
            var name = null;
            if (typeof cb === 'function') {
                var id = 'cb' + (++seq);
                bridge.callbacks[id] = function (result) {
                    delete bridge.callbacks[id];
                    cb(result);
                };
                name = 'HxrJSBridge.callbacks.' + id;
            }
            var text = params == null ? '' : (typeof params === 'string' ? params : JSON.stringify(params));
            if (window.appJS && window.appJS.postMessage) {
                window.appJS.postMessage(module || '', method, text, name);
            }
        },
        /**
         * Listens to what the app tells the page (onpageshow, onpagehide, onunload, ...).
         */
        on: function (event, fn) {
            (listeners[event] = listeners[event] || []).push(fn);
        },
        off: function (event, fn) {
            var list = listeners[event] || [];
            var i = list.indexOf(fn);
            if (i >= 0) {
                list.splice(i, 1);
            }
        },
        trigger: function (event) {
            var args = Array.prototype.slice.call(arguments, 1);
            var list = (listeners[event] || []).slice();
            for (var i = 0; i < list.length; i++) {
                try {
                    list[i].apply(null, args);
                } catch (e) {
                    console.log(e);
                }
            }
        }
    };
    window.HxrJSBridge = bridge;
    bridge.trigger('ready');
})();
