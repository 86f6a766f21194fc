/*
 * Keeps the best score as one integer record in a record store. The constructor reads it into
 * bestScore, getHighScore returns that cached value, and saveScore rereads the store and replaces
 * the record only when a higher score arrives.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class ScoreStore {

  public RecordStore store;
  public RecordEnumeration enumerator;
  public int bestRecordId = 0, bestScore = 0;

  public ScoreStore() {
    loadScore();
  }

  public void loadScore() {
    try {
      // Opened without create, so when no store exists the exception is swallowed and bestScore
      // stays 0. Only the first enumerated record is read; a store with none is still closed.
      this.store = RecordStore.openRecordStore("GhostHunter Score", false);
      this.enumerator = store.enumerateRecords(null, null, true);
      ByteArrayInputStream bais = new ByteArrayInputStream(store.getRecord(enumerator
          .nextRecordId()));
      DataInputStream dis = new DataInputStream(bais);
      this.bestScore = dis.readInt();
      this.store.closeRecordStore();
    } catch (Exception re) {
      try {
        this.store.closeRecordStore();
      } catch (Exception e) {}
    }
  }

  public int getHighScore() {
    return this.bestScore;
  }

  public void saveScore(int score) {

    // Stays 0 when the store holds no record, since nextRecordId then throws and the read is
    // skipped, leaving bestScore as last loaded.
    int recordId = 0;
    try {
      this.store = RecordStore.openRecordStore("GhostHunter Score", true);
      this.enumerator = store.enumerateRecords(null, null, true);

      recordId = enumerator.nextRecordId();
      ByteArrayInputStream bais = new ByteArrayInputStream(store.getRecord(recordId));
      DataInputStream dis = new DataInputStream(bais);
      this.bestScore = dis.readInt();
    } catch (Exception re) {}
    // Deleting before adding keeps a single record: with 50 stored, saving 70 replaces it and sets
    // bestScore to 70, while saving 40 only closes the store.
    if (score > this.bestScore) {
      this.bestScore = score;
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baos);
      try {
        if (recordId != 0) {// i.e. best record exists
          store.deleteRecord(recordId);
        }
        dos.writeInt(score);
        byte[] b = baos.toByteArray();
        store.addRecord(b, 0, b.length);
        this.store.closeRecordStore();
      } catch (Exception re) {}
    } else {
      try {
        this.store.closeRecordStore();
      } catch (Exception re) {}
    }
  }

}
